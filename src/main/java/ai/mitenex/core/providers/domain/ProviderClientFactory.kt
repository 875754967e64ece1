/*
 * Abstracts a shared client of type T, and DataProvider.isAvailable defers to this isAvailable.
 */
package ai.mitenex.core.providers.domain

/**
 * Provides a shared SDK client that a provider depends on (e.g. Health Connect client).
 *
 * [isAvailable] signals whether the client is usable on this device.
 * [getOrCreate] returns the client.
 */
interface ProviderClientFactory<T : Any> {
    suspend fun isAvailable(): Boolean
    /**
     * The result is nullable, so callers must handle getting no client.
     */
    suspend fun getOrCreate(): T?
}
