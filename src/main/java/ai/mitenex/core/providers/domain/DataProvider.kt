/*
 * Defines the contract each data provider implements: an identity, availability, the sensors it
 * can read, a permission checker, a collector and an optional shared client factory. Only the
 * sensor list and the collector have no default, so the smallest provider overrides just those
 * plus its two identity properties.
 */
package ai.mitenex.core.providers.domain

import ai.mitenex.core.config.api.Sensor

/**
 * Interface for data providers.
 */
interface DataProvider {
    val providerId: ProviderId
    val providerName: String

    /**
     * Returns true for native providers. Defaults to false.
     */
    fun isNative(): Boolean = false

    /**
     * Checks if this data provider is available on the current device.
     * Providers without a client factory are reported as unavailable.
     */
    suspend fun isAvailable(): Boolean {
        // With the default null factory the safe call yields null, and the elvis operator turns
        // that into false.
        return getClientFactory()?.isAvailable() ?: false
    }

    /**
     * Returns the set of sensors that this provider supports (can read data from).
     */
    suspend fun getSupportedSensors(): Set<Sensor>

    /**
     * Provides the permission checker for this data provider.
     * Defaults to [DefaultPermissionChecker] if not overridden.
     */
    fun providePermissionChecker(): PermissionChecker {
        return DefaultPermissionChecker
    }

    /**
     * Provides the data collector for this data provider.
     * Non-nullable: every provider must supply a DataCollector.
     */
    fun provideCollector(): DataCollector

    /**
     * Provides the client factory for this data provider, if it uses one.
     * Return null for providers that don't use a shared client.
     */
    fun getClientFactory(): ProviderClientFactory<*>? = null
}
