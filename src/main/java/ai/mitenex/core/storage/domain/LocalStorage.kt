/*
 * Declares a suspending key-value store for serialized values and raw strings. Reified helpers
 * pick the serializer from the type argument.
 */
package ai.mitenex.core.storage.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

interface LocalStorage {
    suspend fun <T> put(key: String, value: T?, serializer: KSerializer<T>)
    suspend fun <T> get(key: String, serializer: KSerializer<T>): T?
    suspend fun remove(key: String)
    suspend fun getString(key: String): String?
    suspend fun putString(key: String, value: String?)
}

suspend inline fun <reified T> LocalStorage.put(key: String, value: T?) {
    put(key, value, serializer<T>())
}

/**
 * Looks up the serializer for the nullable type T?, unlike put, which uses T.
 */
suspend inline fun <reified T> LocalStorage.get(key: String): T? {
    return get(key, serializer<T?>())
}
