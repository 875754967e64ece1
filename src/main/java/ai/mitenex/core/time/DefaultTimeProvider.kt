/*
 * Implements TimeProvider with an injectable clock, the device's current default time zone, and
 * offset strings for a given instant.
 */
package ai.mitenex.core.time

import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt

internal class DefaultTimeProvider(
    private val clk: Clock = Clock.System,
) : TimeProvider {

    override fun clock(): Clock = clk

    override fun timeZone(): TimeZone = TimeZone.currentSystemDefault()

    override fun timeZoneOffsetIso(at: Instant): String {
        val raw = timeZone().offsetAt(at).toString()
        // A zero offset can print as "Z"; it is rewritten to "+00:00" to match the signed hh:mm
        // form of other offsets.
        return if (raw == "Z") "+00:00" else raw
    }
}
