/*
 * Persists the SDK settings as a JSON string in private shared preferences and keeps the last
 * assigned value in memory. Reads fall back to decoding the stored string, and clear() wipes both
 * memory and the preferences file.
 */
package ai.mitenex.core.config.data

import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.domain.SettingsConfigStorage
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.json.Json

internal class SettingsConfigStorageImpl(context: Context, private val json: Json):
    SettingsConfigStorage
{

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private var cachedSettings: SettingsInternal? = null

    // Falls back to the stored copy when nothing is held in memory
    override var settings: SettingsInternal? = null
        get() = field ?: loadSettings()
        set(value) {
            field = value
            value?.let { saveSettings(it) }
        }

    // The androidx edit helper applies by default, so the write finishes asynchronously.
    fun saveSettings(settings: SettingsInternal) = prefs.edit {
        val jsonString = json.encodeToString(settings)
        putString(KEY_SETTINGS, jsonString)
    }

    fun loadSettings(): SettingsInternal? {
        val jsonString = prefs.getString(KEY_SETTINGS, null) ?: return null

        // A missing key and a string that no longer decodes both give null.
        return try {
            json.decodeFromString<SettingsInternal>(jsonString)
        } catch (e: Exception) {
            null
        }
    }

    // Utility method for clearing settings
    fun clear() {
        cachedSettings = null
        // Assigning null only drops the in-memory value; the stored entry is removed on the next
        // line.
        settings = null
        prefs.edit { clear() }
    }

    companion object {
        private const val PREFS_NAME = "mitenex:prefs"
        private const val KEY_SETTINGS = "settings"
    }
}
