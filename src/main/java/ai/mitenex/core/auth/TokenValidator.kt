/*
 * Turns a refresh token and optional params into AuthTokens; `out T` also accepts params of a
 * subtype.
 */
package ai.mitenex.core.auth

interface TokenValidator<T> {
    suspend fun validateTokens(
        refreshToken: String,
        params: ValidationParams<out T>? = null
    ): AuthTokens
}
