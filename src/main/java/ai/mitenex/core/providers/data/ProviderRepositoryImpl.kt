/*
 * Stores data providers in a concurrent map keyed by provider id, and answers lookups and filtered
 * queries over them. Queries return new lists copied from the map's current values.
 */
package ai.mitenex.core.providers.data

import ai.mitenex.core.config.api.Sensor
import ai.mitenex.core.providers.domain.DataProvider
import ai.mitenex.core.providers.domain.ProviderId
import ai.mitenex.core.providers.domain.ProviderRepository
import java.util.concurrent.ConcurrentHashMap

/**
 * Implementation of ProviderRepository.
 * - Thread-safe storage using ConcurrentHashMap
 * - Provider availability verification via isAvailable()
 */
class ProviderRepositoryImpl : ProviderRepository {
    
    private val providersMap = ConcurrentHashMap<ProviderId, DataProvider>()
    
    override fun register(provider: DataProvider) {
        // Registering an id that is already present replaces the earlier provider.
        providersMap[provider.providerId] = provider
    }
    
    override fun get(providerId: ProviderId): DataProvider? {
        return providersMap[providerId]
    }
    
    override fun getAll(): List<DataProvider> {
        return providersMap.values.toList()
    }
    
    override suspend fun getAvailableProviders(): List<DataProvider> {
        // Each isAvailable check is awaited in turn, so one slow provider delays the whole result.
        return providersMap.values.filter { it.isAvailable() }
    }
    
    override suspend fun getProvidersForSensors(sensors: Set<Sensor>): List<DataProvider> {
        // Keeps providers that support at least one requested sensor, so an empty sensor set
        // yields an empty list.
        return providersMap.values.filter { provider ->
            val supportedSensors = provider.getSupportedSensors()
            sensors.any { it in supportedSensors }
        }
    }
    
    override fun isRegistered(providerId: ProviderId): Boolean {
        return providersMap.containsKey(providerId)
    }
}
