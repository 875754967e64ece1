package ai.mitenex.core.utils

/**
 * Shared constants used across the codebase.
 */
internal object Constants {
    // Notification strings for Android

    const val NOTIFICATION_TITLE_DEFAULT = "Gathering health insights"

    /**
     * Default text for the Android notification when no custom title or description is given.
     */
    const val NOTIFICATION_DESC_DEFAULT = "Swipe for options to hide this notification."
}
