/*
 * Defines 100.0 as the percentage base, e.g. 0.25 × 100.0 = 25.0.
 */
package ai.mitenex.core.utils

internal const val PERCENT_BASE = 100.0
