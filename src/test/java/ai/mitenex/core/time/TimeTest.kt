/*
 * Checks the date-range helpers and DefaultTimeProvider's zone offset against the JVM default time
 * zone. Each test sets that zone through zone, and restore puts it back after the test.
 */
package ai.mitenex.core.time

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.time.LocalDateTime
import java.util.Date
import java.util.TimeZone
import kotlin.time.Instant as KotlinInstant

class TimeTest {
    /**
     * Captured when the test instance is built, before any test changes the zone.
     */
    private val original = TimeZone.getDefault()

    @After
    fun restore() = TimeZone.setDefault(original)

    private fun zone(id: String) = TimeZone.setDefault(TimeZone.getTimeZone(id))

    @Test
    fun `date ranges drop the time of day in the system zone`() {
        zone("Asia/Kathmandu")
        // 22:30 UTC is already the next morning in Kathmandu (+05:45).
        val dates = Date.from(Instant.parse("2026-03-10T22:30:00Z")) to Date.from(Instant.parse("2026-03-12T05:00:00Z"))
        // Each end becomes midnight of its local date. 05:00 UTC on the 12th is 10:45 on the 12th
        // in Kathmandu, so the end is midnight of the 12th, 18:15 UTC on the 11th. The start
        // likewise falls to 18:15 UTC on the 10th.
        assertEquals(
            DateRange(
                Instant.parse("2026-03-10T18:15:00Z").toEpochMilli(),
                Instant.parse("2026-03-11T18:15:00Z").toEpochMilli()
            ),
            dates.datesToDateRange()
        )

        zone("UTC")
        val times = LocalDateTime.parse("2026-03-10T23:59:59") to LocalDateTime.parse("2026-03-11T00:00:01")
        // Two seconds apart across midnight still gives two dates a day apart, because only the
        // date part counts.
        assertEquals(
            DateRange(
                Instant.parse("2026-03-10T00:00:00Z").toEpochMilli(),
                Instant.parse("2026-03-11T00:00:00Z").toEpochMilli()
            ),
            times.localDateTimesToDateRange()
        )
    }

    @Test
    fun `the zone offset is given as +HH-MM, UTC included`() {
        val at = KotlinInstant.parse("2026-12-18T12:00:00Z")
        zone("UTC")
        // UTC is written +00:00 rather than Z, and Kathmandu shows that the minutes are kept.
        assertEquals("+00:00", DefaultTimeProvider().timeZoneOffsetIso(at))
        zone("Asia/Kathmandu")
        assertEquals("+05:45", DefaultTimeProvider().timeZoneOffsetIso(at))
    }
}
