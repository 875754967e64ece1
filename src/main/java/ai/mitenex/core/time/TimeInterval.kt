/*
 * Lists two interval units: one hour and one day.
 */
package ai.mitenex.core.time

public enum class TimeInterval {
    HOUR,
    DAY
}
