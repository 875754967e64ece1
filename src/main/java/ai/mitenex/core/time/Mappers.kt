package ai.mitenex.core.time

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * Converts [Date] pair to a [DateRange] of Unix timestamps (epoch milliseconds).
 */
public fun Pair<Date, Date>.datesToDateRange(): DateRange {
    // Each Date is read in the system zone first, so an instant near midnight may land on a
    // different calendar day than in UTC.
    val (startDate, endDate) = this

    // Normalize both dates to the start of their day in the system time zone
    val zoneId = ZoneId.systemDefault()
    // Both ends drop their time of day, so a same-day pair gives equal start and end, and the end
    // day itself is excluded unless callers add a day.
    return DateRange(
        startDate.toInstant().atZone(zoneId).toLocalDate()
            .atStartOfDay(zoneId).toInstant().toEpochMilli(),
        endDate.toInstant().atZone(zoneId).toLocalDate()
            .atStartOfDay(zoneId).toInstant().toEpochMilli()
    )
}

/**
 * Converts [LocalDateTime] pair to a [DateRange] of Unix timestamps (epoch milliseconds).
 */
public fun Pair<LocalDateTime, LocalDateTime>.localDateTimesToDateRange(): DateRange {
    val (startDateTime, endDateTime) = this

    // Normalize both dates to the start of their day in the system time zone
    val zoneId = ZoneId.systemDefault()
    // The wall-clock date is kept as given and only its midnight is placed in the system zone; on
    // a day that starts in a DST gap the start is the first valid time.
    return DateRange(
        startDateTime.toLocalDate().atStartOfDay(zoneId).toInstant().toEpochMilli(),
        endDateTime.toLocalDate().atStartOfDay(zoneId).toInstant().toEpochMilli()
    )
}
