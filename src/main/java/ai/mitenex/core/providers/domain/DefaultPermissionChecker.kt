/*
 * Supplies DataProvider's default PermissionChecker, which answers every query as granted whatever
 * sensors are passed.
 */
package ai.mitenex.core.providers.domain

import ai.mitenex.core.config.api.Sensor
import ai.mitenex.core.providers.entity.PermissionResult
import ai.mitenex.core.providers.entity.PermissionStatus

/**
 * No-op permission checker for providers that require no permission grant.
 * Permissions are always reported as granted.
 */
object DefaultPermissionChecker : PermissionChecker {
    /**
     * One list, built once, is returned for read checks and requests alike, while write checks
     * keep the interface's empty-list default.
     */
    private val defaultResult = listOf(PermissionResult("", PermissionStatus.GRANTED))
    override suspend fun checkReadPermissions(sensors: Set<Sensor>): List<PermissionResult> = defaultResult
    override suspend fun hasPermissions(sensors: Set<Sensor>): Boolean = true
    override suspend fun requestPermissions(sensors: Set<Sensor>): List<PermissionResult> = defaultResult
}
