/*
 * The caller's part, as the SDK above this library plays it: an AuthTokenProvider and a
 * TokenValidator in its own module, beside every module of the library.
 */
package ai.mitenex.core

import ai.mitenex.core.auth.AuthTokenProvider
import ai.mitenex.core.auth.AuthTokens
import ai.mitenex.core.auth.TokenValidator
import ai.mitenex.core.auth.ValidationParams
import ai.mitenex.core.auth.di.authSnapshotModule
import ai.mitenex.core.config.di.settingsConfigModule
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.di.ModuleProvider
import ai.mitenex.core.network.di.networkModule
import ai.mitenex.core.notification.di.notificationsModule
import ai.mitenex.core.providers.di.providerModule
import ai.mitenex.core.storage.di.localStorageModule
import ai.mitenex.stubs.AndroidKeyStoreStub
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import org.koin.core.Koin
import org.koin.dsl.module

class InMemoryTokens(var tokens: AuthTokens? = null) : AuthTokenProvider {
    override suspend fun setTokens(tokens: AuthTokens) {
        this.tokens = tokens
    }
    override suspend fun getTokens() = tokens
    override suspend fun updateInCacheIfNeeded() = Unit
    override suspend fun clearTokens() {
        tokens = null
    }
}

/** Hands out "<refreshToken>-renewed" tokens and remembers the refresh tokens it was given. */
class RenewingValidator : TokenValidator<RefreshTokensParams> {
    val refreshTokensSeen = mutableListOf<String>()
    override suspend fun validateTokens(
        refreshToken: String,
        params: ValidationParams<out RefreshTokensParams>?
    ): AuthTokens {
        refreshTokensSeen += refreshToken
        return AuthTokens("$refreshToken-renewed", "$refreshToken-next", "Bearer", 0)
    }
}

object TestModules : ModuleProvider {
    override fun getModules() = listOf(
        authSnapshotModule, settingsConfigModule, networkModule, notificationsModule,
        providerModule, localStorageModule,
        module {
            single<AuthTokenProvider> { InMemoryTokens() }
            single<TokenValidator<RefreshTokensParams>> { RenewingValidator() }
        }
    )
}

/** Starts a fresh container the way the SDK above does; tests stop it afterwards. */
fun startContainer(): Koin {
    AndroidKeyStoreStub.install()
    MitenexDi.stop()
    MitenexDi.start(ApplicationProvider.getApplicationContext(), TestModules)
    return MitenexDi.koin
}
