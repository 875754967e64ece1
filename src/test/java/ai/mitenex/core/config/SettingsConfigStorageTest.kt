/*
 * Checks the settings store against its SharedPreferences file. A write lands as JSON under
 * "settings", a new SettingsConfigStorageImpl on the same context reads it back, clear empties the
 * file, and a stored string that no longer decodes reads as null instead of throwing. The first
 * test decodes with the container's Json, so the comparison uses the same format as the store.
 */
package ai.mitenex.core.config

import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.data.SettingsConfigStorageImpl
import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.startContainer
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsConfigStorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Opened directly so the tests can inspect and plant the raw stored string.
     */
    private val prefs = context.getSharedPreferences("mitenex:prefs", Context.MODE_PRIVATE)

    @After
    fun stop() = MitenexDi.stop()

    @Test
    fun `settings are stored as JSON and read back by a fresh instance, then cleared`() {
        val json = startContainer().get<Json>()
        val settings = SettingsInternal.DEFAULT.copy(environment = SettingsInternal.MitenexEnvironment.SANDBOX)
        MitenexDi.get<SettingsConfigStorage>().settings = settings

        assertEquals(settings, json.decodeFromString<SettingsInternal>(prefs.getString("settings", null)!!))
        // Built outside the container, so the value can only come from the preferences file and
        // not from memory shared with the writer.
        val fresh = SettingsConfigStorageImpl(context, json)
        assertEquals(settings, fresh.settings)

        fresh.clear()
        assertNull(fresh.settings)
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun `a stored string that no longer decodes reads as null`() {
        // "MOON" is not one of DEVELOPMENT, SANDBOX or PRODUCTION, so decoding fails. commit
        // writes synchronously before the store reads.
        prefs.edit().putString("settings", "{\"environment\":\"MOON\"}").commit()
        assertNull(SettingsConfigStorageImpl(context, Json).settings)
    }
}
