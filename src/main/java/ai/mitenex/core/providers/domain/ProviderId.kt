/*
 * Enumerates the keys by which ProviderRepository registers and looks up providers.
 */
package ai.mitenex.core.providers.domain

/**
 * Unique identifiers for data providers.
 */
enum class ProviderId {
    HEALTH_CONNECT,
    SLEEP_DATA,
    PEDOMETER,
    DEVICE_LOCK
}
