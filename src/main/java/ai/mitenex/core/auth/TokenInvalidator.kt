/*
 * A single suspending call that invalidates tokens; implementations decide what that involves.
 */
package ai.mitenex.core.auth

interface TokenInvalidator {
    suspend fun invalidateTokens()
}
