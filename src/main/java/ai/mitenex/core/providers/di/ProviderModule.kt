/*
 * Declares a Koin module binding ProviderRepository to a single shared ProviderRepositoryImpl, so
 * every injected caller sees the same registered providers.
 */
package ai.mitenex.core.providers.di

import ai.mitenex.core.providers.data.ProviderRepositoryImpl
import ai.mitenex.core.providers.domain.ProviderRepository
import org.koin.dsl.module

val providerModule = module {
    // Repository: register platform-specific DataProviders into this singleton.
    single<ProviderRepository> { ProviderRepositoryImpl() }
}
