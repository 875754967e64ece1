package ai.mitenex.core.utils

/**
 * Tag constants for Logcat filtering.
 */
internal object MitenexLog {
    const val BASE = "Mitenex"
    /**
     * Every tag shares the "Mitenex" prefix, so one Logcat filter on it shows all SDK output.
     */
    const val AUTH = "$BASE:Auth"
    const val HEALTH_CONNECT = "$BASE:HealthConnect"
    const val PERMISSIONS = "$BASE:Permissions"
    const val NETWORK = "$BASE:Network"
    const val COLLECT = "$BASE:Collect"
    const val STORAGE = "$BASE:Storage"
    const val CONFIG = "$BASE:Config"

    /**
     * Default tag for SDK-wide logging.
     */
    const val SDK = BASE
}
