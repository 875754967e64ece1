package ai.mitenex.core.utils

/**
 * Milliseconds per second.
 */
internal const val MILLIS_PER_SECOND = 1000.0

/**
 * Seconds per minute.
 */
internal const val SECONDS_PER_MINUTE = 60.0
