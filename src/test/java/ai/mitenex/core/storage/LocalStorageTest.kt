/*
 * Checks both LocalStorage bindings that the container offers, plain and secure. Each test writes
 * through the storage, then reads back through it and straight from the SharedPreferences file
 * behind it. Objects go through the get/put extensions and raw text through getString/putString,
 * while prefs opens a named file to show what was really stored. MitenexDi is stopped after each
 * test, so each startContainer call builds a fresh graph.
 */
package ai.mitenex.core.storage

import ai.mitenex.core.auth.AuthTokens
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.startContainer
import ai.mitenex.core.storage.di.StorageQualifiers
import ai.mitenex.core.storage.domain.LocalStorage
import ai.mitenex.core.storage.domain.get
import ai.mitenex.core.storage.domain.put
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    /**
     * Both token strings contain the word secret, which the secure test looks for in the stored
     * values.
     */
    private val tokens = AuthTokens("profile-secret", "refresh-secret", "Bearer", 42)

    @After
    fun stop() = MitenexDi.stop()

    private fun prefs(name: String) =
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun `plain storage keeps values and strings, null deletes, undecodable reads as null`() = runBlocking {
        val storage = startContainer().get<LocalStorage>(StorageQualifiers.plain)

        storage.put("tokens", tokens)
        storage.putString("name", "plain text")
        assertEquals(tokens, storage.get<AuthTokens>("tokens"))
        assertEquals("plain text", storage.getString("name"))
        // The plain binding stores the text unchanged in the mitenex:prefs file.
        assertEquals("plain text", prefs("mitenex:prefs").getString("name", null))

        // Putting null, for an object or a string, leaves nothing readable, so later reads return
        // null.
        storage.put<AuthTokens>("tokens", null)
        storage.putString("name", null)
        assertNull(storage.get<AuthTokens>("tokens"))
        assertNull(storage.getString("name"))

        // Text that cannot be decoded as AuthTokens reads back as null instead of throwing, and
        // remove then drops it.
        storage.putString("broken", "{not json")
        assertNull(storage.get<AuthTokens>("broken"))
        storage.remove("broken")
        assertNull(storage.getString("broken"))
    }

    @Test
    fun `secure storage writes cipher text and reads it back decrypted`() = runBlocking {
        val storage = startContainer().get<LocalStorage>(StorageQualifiers.secure)

        storage.put("tokens", tokens)
        storage.putString("name", "secret text")
        assertEquals(tokens, storage.get<AuthTokens>("tokens"))
        assertEquals("secret text", storage.getString("name"))

        // Both entries sit in mitenex:secure:prefs under their plain keys. No stored value
        // contains the word secret, so the values, not the keys, are encrypted.
        val file = prefs("mitenex:secure:prefs").all
        assertEquals(setOf("tokens", "name"), file.keys)
        file.values.forEach { stored ->
            assertFalse(stored.toString().contains("secret"))
        }

        // A string written straight into the file, bypassing the storage's encryption, reads back
        // as null rather than throwing.
        prefs("mitenex:secure:prefs").edit().putString("name", "bm90IGNpcGhlciB0ZXh0").commit()
        assertNull(storage.getString("name"))
    }
}
