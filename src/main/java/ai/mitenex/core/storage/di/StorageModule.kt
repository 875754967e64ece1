/*
 * Registers Koin singletons for local storage: one keystore encryption object and two
 * shared-preference stores, told apart by the qualifiers in StorageQualifiers. Both stores are
 * built from the Context and Json resolved from the graph. Only the secure store receives the
 * encryption.
 */
package ai.mitenex.core.storage.di

import ai.mitenex.core.encryption.KeystoreEncryption
import ai.mitenex.core.storage.data.SharedPrefStorage
import ai.mitenex.core.storage.data.StorageType
import ai.mitenex.core.storage.domain.LocalStorage
import android.content.Context
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val localStorageModule: Module = module {
    single {
        KeystoreEncryption(alias = "mitenex:secure:key")
    }

    single(StorageQualifiers.plain) {
        SharedPrefStorage
            .builder(context = get<Context>())
            .json(json = get<Json>())
            .type(type = StorageType.Plain)
            .build()
    } bind LocalStorage::class

    // Differs from the plain store only in its storage type and the added encryption step.
    single(StorageQualifiers.secure) {
        SharedPrefStorage
            .builder(context = get<Context>())
            .json(json = get<Json>())
            .type(type = StorageType.Secure)
            .encryption(get<KeystoreEncryption>())
            .build()
    } bind LocalStorage::class
}
