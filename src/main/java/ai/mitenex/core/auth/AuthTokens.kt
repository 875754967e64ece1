/*
 * Serializable value holding the profile and refresh tokens with their type and expiry.
 */
package ai.mitenex.core.auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokens(
    val profileToken: String,
    val refreshToken: String,
    val tokenType: String,
    val expiresAt: Long
)
