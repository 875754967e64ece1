package ai.mitenex.core.providers.data

/**
 * Platform-specific sensor data collector.
 */
interface AndroidNativeSensorSource<T> {
    /**
     * Returns null when nothing could be collected.
     */
    suspend fun collectData(): T?
}
