/*
 * Keeps the latest tokens in one atomic reference, so any thread can check sign-in state or read
 * the profile token without suspending. Writers replace the whole object through update, and
 * readers take one snapshot per call.
 */
package ai.mitenex.core.auth

import java.util.concurrent.atomic.AtomicReference

/**
 * Lock-free authentication state observer.
 *
 * Reads are a plain atomic load and never block the caller.
 */
class AuthStateSnapshot {
    /**
     * Starts null, so both getters report signed-out until update is first called.
     */
    private val ref = AtomicReference<AuthTokens?>(null)

    /**
     * `true` when a non-blank profileToken is cached, with no locking.
     */
    val isAuthenticated: Boolean
        get() {
            val tokens = ref.get() ?: return false
            return tokens.profileToken.isNotBlank()
        }

    /**
     * Cached profileToken if present and non-blank, otherwise `null`.
     */
    val profileToken: String?
        get() {
            val tokens = ref.get() ?: return null
            return tokens.profileToken.takeIf { it.isNotBlank() }
        }

    /** Replaces the cached tokens; `null` clears the state. */
    fun update(tokens: AuthTokens?) = ref.set(tokens)
}
