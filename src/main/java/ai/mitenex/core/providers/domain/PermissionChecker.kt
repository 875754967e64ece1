/*
 * Declares the per-provider permission contract that DataProvider hands out: a yes/no check, a
 * detailed read check, an optional write check and a request. Every method suspends and takes a
 * set of sensors. The number of PermissionResult entries returned is up to each implementation,
 * and DefaultPermissionChecker returns exactly one whatever the set holds.
 */
package ai.mitenex.core.providers.domain

import ai.mitenex.core.config.api.Sensor
import ai.mitenex.core.providers.entity.PermissionResult

/**
 * Interface for checking and requesting permissions.
 * Each data provider implements this to handle its own permission logic.
 */
interface PermissionChecker {
    /**
     * Checks if all requested sensors are already granted for this provider.
     *
     * @param sensors The sensors being requested
     * @return True if all permissions are already granted
     */
    suspend fun hasPermissions(sensors: Set<Sensor>): Boolean

    /**
     * Checks read permissions for the requested sensors.
     *
     * @param sensors The sensors to check permissions for
     * @return List of permission check results indicating status for each sensor
     */
    suspend fun checkReadPermissions(sensors: Set<Sensor>): List<PermissionResult>

    /**
     * Checks write permissions for the requested sensors.
     *
     * @param sensors The sensors to check write permissions for
     * @return List of permission check results indicating status for each sensor
     */
    suspend fun checkWritePermissions(sensors: Set<Sensor>): List<PermissionResult> {
        // Unless overridden, this returns an empty list for any input, so a provider without write
        // support yields no results rather than a denied status.
        return emptyList()
    }

    /**
     * Requests permissions for the specified sensors.
     *
     * @param sensors The sensors to request permissions for
     * @return List of permission results after request
     */
    suspend fun requestPermissions(sensors: Set<Sensor>): List<PermissionResult>

}
