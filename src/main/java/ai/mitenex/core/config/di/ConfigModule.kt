/*
 * Registers the storage as one shared instance behind its interface, with Koin supplying its
 * Context and Json arguments.
 */
package ai.mitenex.core.config.di

import ai.mitenex.core.config.data.SettingsConfigStorageImpl
import ai.mitenex.core.config.domain.SettingsConfigStorage
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val settingsConfigModule =
    module {
        singleOf(::SettingsConfigStorageImpl) bind SettingsConfigStorage::class
    }
