/*
 * Serializable icon, title and text for the sync notification. default() supplies the SDK's
 * bundled icon and constant strings, which the notification manager uses when no configuration is
 * stored.
 */
package ai.mitenex.core.notification.data

import ai.mitenex.core.utils.Constants
import ai.mitenex.sdk.core.R
import kotlinx.serialization.Serializable

@Serializable
data class NotificationConfig(
    val iconResourceId: Int,
    val title: String,
    val shortDescription: String
) {

    companion object {
        fun default(): NotificationConfig =
            NotificationConfig(
                iconResourceId = R.drawable.ic_mitenex_no_bg,
                title = Constants.NOTIFICATION_TITLE_DEFAULT,
                shortDescription = Constants.NOTIFICATION_DESC_DEFAULT
            )
    }
}
