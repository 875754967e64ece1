/*
 * Checks the notification manager that the container builds: the sync channel it creates, the
 * notification built with the default config and with a stored NotificationConfig, the fixed id
 * 1001, cancelAll and the enabled check. The second test registers a launcher activity to get a
 * tap intent, and creates the channel beforehand to show that an existing channel keeps its name.
 */
package ai.mitenex.core.notification

import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.notification.data.NotificationConfig
import ai.mitenex.core.startContainer
import ai.mitenex.sdk.core.R
import android.app.Notification
import android.app.NotificationChannel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.NotificationManager as SystemNotificationManager

@RunWith(RobolectricTestRunner::class)
class DefaultNotificationManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The platform service, imported under an alias because the library's own type is also called
     * NotificationManager.
     */
    private val system = context.getSystemService(SystemNotificationManager::class.java)!!
    /**
     * The id the library's channel is expected to use.
     */
    private val channelId = "ai.mitenex.SYNC_WORKER_CHANNEL_ID"

    @After
    fun stop() = MitenexDi.stop()

    @Test
    fun `the sync notification falls back to the default config and can be posted and cancelled`() {
        startContainer()
        val manager = MitenexDi.get<NotificationManager>()

        val channel = system.getNotificationChannel(channelId)
        // Starting the container created the channel as "Sync Worker" with low importance.
        assertEquals("Sync Worker" to SystemNotificationManager.IMPORTANCE_LOW, channel.name to channel.importance)

        val notification = manager.createNotification()
        assertEquals(R.drawable.ic_mitenex_no_bg, notification.smallIcon.resId)
        assertNotNull(context.getDrawable(notification.smallIcon.resId))
        assertEquals("Gathering health insights", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(
            "Swipe for options to hide this notification.",
            notification.extras.getString(Notification.EXTRA_TEXT)
        )
        // No launcher activity is registered in this test, so there is no tap intent.
        assertNull(notification.contentIntent)
        assertEquals(1001, manager.getNotificationId())

        // Posted through the platform service so cancelAll has something to remove.
        system.notify(manager.getNotificationId(), notification)
        assertTrue(manager.areNotificationEnabled())
        manager.cancelAll()
        assertTrue(shadowOf(system).allNotifications.isEmpty())
        // The shadow turns off the app-level switch, and areNotificationEnabled follows it.
        shadowOf(system).setNotificationsEnabled(false)
        assertFalse(manager.areNotificationEnabled())
    }

    @Test
    fun `stored settings, the launcher tap intent and an existing channel are used`() {
        // Created before the container starts, under another name and importance; the final assert
        // shows the existing name is left alone.
        system.createNotificationChannel(NotificationChannel(channelId, "Renamed", SystemNotificationManager.IMPORTANCE_HIGH))
        val launcher = ComponentName(context.packageName, "com.example.Main")
        // Registers an activity answering MAIN/LAUNCHER, so the package has a launch intent for
        // the tap.
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(
                launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
            )
        }
        startContainer()
        // Stored before the manager is fetched, so the notification shows "Syncing" instead of the
        // default title.
        MitenexDi.get<SettingsConfigStorage>().settings = SettingsInternal.DEFAULT.copy(
            notificationSettings = NotificationConfig(R.drawable.ic_mitenex_no_bg, "Syncing", "Steps")
        )

        val notification = MitenexDi.get<NotificationManager>().createNotification()

        assertEquals("Syncing", notification.extras.getString(Notification.EXTRA_TITLE))
        // The PendingIntent's saved intent targets the launcher activity and carries
        // FLAG_ACTIVITY_NEW_TASK.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(launcher, tap.component)
        assertTrue(tap.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("Renamed", system.getNotificationChannel(channelId).name)
    }
}
