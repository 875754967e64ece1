/*
 * Suspending contract for caching AuthTokens: store them, read them back, update the cache when
 * needed, and clear them.
 */
package ai.mitenex.core.auth

interface AuthTokenProvider {
    /**
     *  provide token to be cached
     * */
    suspend fun setTokens(tokens: AuthTokens)
    suspend fun getTokens(): AuthTokens?
    suspend fun updateInCacheIfNeeded()

    suspend fun clearTokens()
}
