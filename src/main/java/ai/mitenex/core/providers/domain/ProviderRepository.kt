package ai.mitenex.core.providers.domain

import ai.mitenex.core.config.api.Sensor

/**
 * Repository for managing data providers.
 */
interface ProviderRepository {
    /**
     * Registers a data provider.
     */
    fun register(provider: DataProvider)

    /**
     * Gets a data provider by ID, or null if not registered.
     */
    fun get(providerId: ProviderId): DataProvider?

    /**
     * Gets all registered data providers.
     */
    fun getAll(): List<DataProvider>

    /**
     * Gets all available data providers (registered + device available).
     */
    suspend fun getAvailableProviders(): List<DataProvider>

    /**
     * Gets providers that support any of the requested sensors.
     */
    suspend fun getProvidersForSensors(sensors: Set<Sensor>): List<DataProvider>

    /**
     * Checks if a provider is registered.
     */
    fun isRegistered(providerId: ProviderId): Boolean
}
