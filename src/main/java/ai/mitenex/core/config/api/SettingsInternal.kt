/*
 * Holds the environment, host framework and notification configuration as one serializable value,
 * with a ready-made default.
 */
package ai.mitenex.core.config.api

import ai.mitenex.core.notification.data.NotificationConfig
import kotlinx.serialization.Serializable

/**
 * For the serialization plugin to accept this class, NotificationConfig must itself be
 * serializable.
 */
@Serializable
data class SettingsInternal(
    val environment: MitenexEnvironment,
    val framework: MitenexFramework,
    val notificationSettings: NotificationConfig,
) {

    enum class MitenexEnvironment {
        DEVELOPMENT,
        SANDBOX,
        PRODUCTION
    }

    enum class MitenexFramework {
        ANDROID_KOTLIN,
        IOS_SWIFT,
        REACT_NATIVE,
        FLUTTER,
        CAPACITOR,
        CORDOVA
    }

    companion object {
        /**
         * The fallback uses PRODUCTION on ANDROID_KOTLIN, with notification settings taken from
         * NotificationConfig.default().
         */
        val DEFAULT = SettingsInternal(
            environment = MitenexEnvironment.PRODUCTION,
            framework = MitenexFramework.ANDROID_KOTLIN,
            notificationSettings = NotificationConfig.default()
        )
    }
}
