package ai.mitenex.core.time

/**
 * A date range using Unix timestamps (epoch milliseconds).
 *
 * @property startDate Start of the range in epoch milliseconds
 * @property endDate End of the range in epoch milliseconds
 */
public data class DateRange(
    val startDate: Long,
    val endDate: Long,
)
