/*
 * Persists values in a private SharedPreferences file. Typed values are turned into JSON with
 * kotlinx.serialization, and every stored string passes through an Encryption step. Writes encode,
 * then encrypt, then store; reads load, then decrypt, then decode. Reads must therefore use the
 * same Encryption that wrote the data. Preference access runs on the injected dispatcher, while
 * JSON work in get and put stays on the caller's context. A null value deletes the key, and failed
 * encoding, decoding or encryption is dropped rather than thrown.
 */
package ai.mitenex.core.storage.data

import ai.mitenex.core.encryption.Encryption
import ai.mitenex.core.storage.domain.LocalStorage
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class SharedPrefStorage(
    context: Context,
    private val json: Json,
    private val encryption: Encryption = Encryption.None,
    private val prefsName: String = "mitenex:prefs",
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : LocalStorage {

    /**
     * Opened once at construction; MODE_PRIVATE keeps the file private to this app.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override suspend fun <T> get(key: String, serializer: KSerializer<T>): T? {
        val raw = withContext(dispatcher) {
            prefs.getString(key, null)?.let { raw ->
                encryption.decrypt(raw)
            }
        }
        // A missing key returns null before any decoding is attempted.
        if (raw == null) return null
        // Malformed JSON or a mismatched serializer yields null instead of an exception.
        return runCatching { json.decodeFromString(serializer, raw) }.getOrNull()
    }

    override suspend fun <T> put(key: String, value: T?, serializer: KSerializer<T>) {
        // Null acts as a delete, so a later get returns null for this key.
        if (value == null) {
            withContext(dispatcher) {
                prefs.edit()
                    .remove(key)
                    .apply()
            }
            return
        }
        // If encoding throws, nothing is written and any earlier value under the key is kept.
        val serialized = runCatching { json.encodeToString(serializer, value) }.getOrNull() ?: return
        // A null encryption result also skips the write, leaving the old value in place.
        encryption.encrypt(serialized)?.let { processedValue ->
            withContext(dispatcher){
                prefs.edit()
                    .putString(key, processedValue)
                    .apply()
            }
        }
    }

    override suspend fun remove(key: String) {
        withContext(dispatcher) {
            prefs.edit()
                .remove(key)
                .apply()
        }
    }

    /**
     * Returns the decrypted string without JSON decoding, so it pairs with putString rather than
     * put.
     */
    override suspend fun getString(key: String): String? {
        return withContext(dispatcher) {
            prefs.getString(key, null)?.let { raw ->
                encryption.decrypt(raw)
            }
        }
    }

    override suspend fun putString(key: String, value: String?) {
        withContext(dispatcher) {
            if (value == null) {
                prefs.edit()
                    .remove(key)
                    .apply()
            } else {
                // Unlike put, encryption here runs inside the dispatcher block; a null result
                // leaves the key unchanged.
                encryption.encrypt(value)?.let { processedValue ->
                    prefs.edit()
                        .putString(key, processedValue)
                        .apply()
                }
            }
        }
    }

    class Builder(
        private val context: Context,
    ) {
        private var json: Json? = null
        private var storageType: StorageType? = null
        private var encryption: Encryption? = null
        private var dispatcher: CoroutineDispatcher = Dispatchers.IO

        fun json(json: Json) = apply { this.json = json }
        fun type(type: StorageType) = apply { this.storageType = type }
        fun encryption(encryption: Encryption) = apply { this.encryption = encryption }
        fun dispatcher(dispatcher: CoroutineDispatcher) = apply { this.dispatcher = dispatcher }

        /**
         * Throws IllegalStateException if json() was never called; the storage type defaults to
         * Plain and encryption to None.
         */
        fun build(): SharedPrefStorage {
            return SharedPrefStorage(
                context = context,
                json = checkNotNull(json) { "Json must be provided via json() method" },
                prefsName = (storageType ?: StorageType.Plain).prefsName,
                encryption = encryption ?: Encryption.None,
                dispatcher = dispatcher,
            )
        }
    }

    companion object {
        fun builder(context: Context) = Builder(context)
    }
}
