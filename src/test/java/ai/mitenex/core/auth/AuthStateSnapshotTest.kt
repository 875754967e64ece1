/*
 * Checks that AuthStateSnapshot derives its signed-in state from the profile token: a non-blank
 * token counts as signed in, while a blank token or a null update reads as signed out with a null
 * profileToken. The snapshot comes from a fresh container, which is stopped after each test.
 */
package ai.mitenex.core.auth

import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.startContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthStateSnapshotTest {
    @After
    fun stop() = MitenexDi.stop()

    @Test
    fun `reports signed in with a token, signed out when blank or cleared`() {
        startContainer()
        val snapshot = MitenexDi.get<AuthStateSnapshot>()
        assertFalse(snapshot.isAuthenticated)

        snapshot.update(AuthTokens("profile", "refresh", "Bearer", 0))
        assertTrue(snapshot.isAuthenticated)
        // Resolving again returns the same singleton that was just updated.
        assertEquals("profile", MitenexDi.get<AuthStateSnapshot>().profileToken)

        // A token of only a space counts as blank, so it signs out even though a refresh token is
        // present.
        snapshot.update(AuthTokens(" ", "refresh", "Bearer", 0))
        assertFalse(snapshot.isAuthenticated)
        assertNull(snapshot.profileToken)

        snapshot.update(null)
        assertFalse(snapshot.isAuthenticated)
        assertNull(snapshot.profileToken)
    }
}
