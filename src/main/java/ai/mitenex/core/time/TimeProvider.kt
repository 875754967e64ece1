package ai.mitenex.core.time

import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Provides time-related utilities for date/time operations.
 */
internal interface TimeProvider {

    /**
     * Returns the current clock for time operations.
     */
    fun clock(): Clock

    /**
     * Returns the current system timezone.
     */
    fun timeZone(): TimeZone

    /**
     * Returns the timezone offset as ISO 8601 string at the given instant.
     *
     * Converts "Z" to "+00:00" for RFC 3339 compliance.
     *
     * @param at The instant to calculate offset for (defaults to now)
     * @return Timezone offset string (e.g., "-05:00", "+05:45", "+00:00")
     */
    fun timeZoneOffsetIso(at: Instant = clock().now()): String
}
