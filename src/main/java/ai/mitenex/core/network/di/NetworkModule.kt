/*
 * Registers Koin singletons for the connectivity service, an on-disk HTTP cache, a lenient JSON
 * codec, a response formatter and one shared HttpClient. The client is assembled by
 * provideHttpClient from these singletons plus an auth token provider, token validator and
 * settings storage, which this module takes from the container but does not declare.
 */
package ai.mitenex.core.network.di

import ai.mitenex.core.auth.AuthTokenProvider
import ai.mitenex.core.auth.TokenValidator
import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.network.KtorHttpClient
import ai.mitenex.core.network.RetryPolicy
import ai.mitenex.core.network.baseUrl
import ai.mitenex.core.network.formatter.JsonResponseFormatter
import ai.mitenex.core.network.formatter.ResponseFormatter

import android.content.Context
import android.net.ConnectivityManager

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.providers.RefreshTokensParams

import kotlinx.serialization.json.Json

import okhttp3.Cache

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * 10 × 1024 × 1024 = 10,485,760 bytes.
 */
private const val NETWORK_CACHE_SIZE = (10L * 1024L * 1024L)

val networkModule = module {
    single {
        val context = get<Context>()
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    single {
        val context = get<Context>()
        Cache(directory = context.cacheDir, maxSize = NETWORK_CACHE_SIZE)
    }

    single {
        // ignoreUnknownKeys lets responses carry extra fields without failing decoding; isLenient
        // accepts relaxed JSON such as unquoted strings.
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = true
        }
    }

    // bind makes this same instance resolvable as ResponseFormatter.
    single { JsonResponseFormatter(get()) } bind ResponseFormatter::class

    single {
        provideHttpClient(
            json = get(),
            cache = get(),
            authTokenProvider = get(),
            tokenValidator = get(),
            storage = get()
        )
    }

}

fun provideHttpClient(
    json: Json,
    cache: Cache,
    authTokenProvider: AuthTokenProvider,
    tokenValidator: TokenValidator<in RefreshTokensParams>,
    storage: SettingsConfigStorage
): HttpClient {
    // The base URL is resolved lazily from the stored settings, if any
    return KtorHttpClient(
        json,
        cache,
        authTokenProvider,
        tokenValidator,
        {
            // A missing settings object yields a null URL rather than an exception.
            storage.settings?.baseUrl()
        }
    )
        .enableLogging()
        .withRetry(RetryPolicy.Default)
        .build()
}
