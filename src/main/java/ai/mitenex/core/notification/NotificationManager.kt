package ai.mitenex.core.notification

import android.app.Notification

/**
 * Manages the notification shown while health data is synchronised in the background.
 */
internal interface NotificationManager {

    /**
     * Creates the notification for display to the user.
     *
     * @return A configured notification for display
     */
    fun createNotification(): Notification

    /**
     * Returns the identifier used for the synchronisation notification.
     *
     * @return The notification identifier
     */
    fun getNotificationId(): Int

    /**
     * Checks whether notifications are enabled for this app.
     *
     * @return true if notifications are enabled, false otherwise
     */
    fun areNotificationEnabled(): Boolean

    /**
     * Cancels all notifications shown by the app.
     */
    fun cancelAll()
}
