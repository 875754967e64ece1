package ai.mitenex.core.providers.domain

import ai.mitenex.core.config.api.Sensor

/**
 * Collects data from a specific data provider.
 */
interface DataCollector {
    /**
     * Collects data for the given sensors.
     *
     * @param sensors The set of sensors to collect data for
     */
    suspend fun collectData(sensors: Set<Sensor>)
}
