/*
 * Supplies the background sync notification and its channel through NotificationManagerCompat.
 * Construction registers a silent, low-importance channel, so the channel exists before any
 * notification is built against its id. createNotification takes its title, text and icon from
 * stored settings, falling back to defaults. It also adds a tap action that opens the launcher
 * activity when the app has one.
 */
package ai.mitenex.core.notification

import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.notification.data.NotificationConfig
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

internal class DefaultNotificationManager(
    private val settingsConfigStorage: SettingsConfigStorage,
    private val context: Context
) : NotificationManager {

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Runs during construction so createNotification never targets an unregistered channel id. If
     * the channel already exists, createNotificationChannel returns early and does not rebuild it.
     */
    init {
        createNotificationChannel()
    }

    override fun createNotification(): Notification {
        val settings = settingsConfigStorage.settings
        // Missing settings, or settings without notification values, fall back to
        // NotificationConfig.default().
        val notificationSettings = settings?.notificationSettings ?: NotificationConfig.default()

        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(notificationSettings.title)
            .setContentText(notificationSettings.shortDescription)

            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(notificationSettings.iconResourceId)

        // When the package has no launch intent, the notification is built without a tap action.
        getLauncherActivityPendingIntentOrNull()?.let { pendingIntent ->
            notificationBuilder.setContentIntent(pendingIntent)
        }

        return notificationBuilder.build()
    }

    private fun getLauncherActivityPendingIntentOrNull(): PendingIntent? {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)

        launchIntent?.let {
            // NEW_TASK is needed because the activity is started from outside an activity context.
            // CLEAR_TOP reuses a running instance by clearing the activities above it.
            val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            it.addFlags(flags)

            // FLAG_IMMUTABLE stops other apps from changing the intent. FLAG_UPDATE_CURRENT
            // refreshes an existing PendingIntent with the same request code instead of keeping
            // stale extras.
            val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            return PendingIntent.getActivity(
                context, LAUNCHER_ACTIVITY_REQUEST_CODE, launchIntent, pendingFlags
            )
        } ?: return null
    }

    override fun getNotificationId(): Int {
        return NOTIFICATION_ID
    }

    override fun areNotificationEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }

    override fun cancelAll() {
        notificationManager.cancelAll()
    }

    private fun createNotificationChannel() {
        val channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID)

        if (channel != null) return

        val notificationChannel = NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(CHANNEL_NAME)
            .setDescription(CHANNEL_DESCRIPTION)
            .setVibrationEnabled(false)
            .build()

        notificationManager.createNotificationChannel(notificationChannel)
    }

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "ai.mitenex.SYNC_WORKER_CHANNEL_ID"
        private const val CHANNEL_NAME = "Sync Worker"
        private const val CHANNEL_DESCRIPTION = "Synchronizing health data"
        private const val NOTIFICATION_ID = 1001
        private const val LAUNCHER_ACTIVITY_REQUEST_CODE = 1111
    }
}
