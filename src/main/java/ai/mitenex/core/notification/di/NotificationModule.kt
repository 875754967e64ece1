/*
 * Registers one shared NotificationManager in Koin, built as a DefaultNotificationManager from the
 * Context and SettingsConfigStorage that other modules must provide to the graph.
 */
package ai.mitenex.core.notification.di

import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.notification.DefaultNotificationManager
import ai.mitenex.core.notification.NotificationManager
import android.content.Context
import org.koin.dsl.module

val notificationsModule = module {

	single<NotificationManager> {
		val context = get<Context>()
		val settingsConfigStorage = get<SettingsConfigStorage>()

		DefaultNotificationManager(
			settingsConfigStorage = settingsConfigStorage,
			context = context
		)
	}

}
