/*
 * Enumerates the possible states of a sensor, with no logic attached.
 */
package ai.mitenex.core.config.api

enum class SensorStatus {
    PENDING,
    UNAVAILABLE,
    DISABLED,
    ENABLED
}
