/*
 * The library's one example: the caller's part, as the SDK above this core plays it, under
 * Robolectric. It keeps its tokens in memory and hands each change to the container's
 * AuthStateSnapshot, starts MitenexDi with every module of the library, uses each part once and
 * prints what it got. Run it with: mvn -B test -Dtest=CoreExample
 */
package ai.mitenex.example

import ai.mitenex.core.auth.AuthStateSnapshot
import ai.mitenex.core.auth.AuthTokenProvider
import ai.mitenex.core.auth.AuthTokens
import ai.mitenex.core.auth.TokenValidator
import ai.mitenex.core.auth.ValidationParams
import ai.mitenex.core.auth.di.authSnapshotModule
import ai.mitenex.core.config.api.Sensor
import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.di.settingsConfigModule
import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.di.ModuleProvider
import ai.mitenex.core.network.di.networkModule
import ai.mitenex.core.notification.NotificationManager
import ai.mitenex.core.notification.di.notificationsModule
import ai.mitenex.core.providers.di.providerModule
import ai.mitenex.core.providers.domain.DataCollector
import ai.mitenex.core.providers.domain.DataProvider
import ai.mitenex.core.providers.domain.ProviderId
import ai.mitenex.core.providers.domain.ProviderRepository
import ai.mitenex.core.storage.di.StorageQualifiers
import ai.mitenex.core.storage.di.localStorageModule
import ai.mitenex.core.storage.domain.LocalStorage
import ai.mitenex.core.storage.domain.get
import ai.mitenex.core.storage.domain.put
import ai.mitenex.stubs.AndroidKeyStoreStub
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the application Context, the SharedPreferences and the notification service
 * that MitenexDi and the modules need when running off a device.
 */
@RunWith(RobolectricTestRunner::class)
class CoreExample {

    /**
     * The caller-owned token store keeps the current pair in a field and passes every change to
     * the container's AuthStateSnapshot, so snapshot readers see the same state; the snapshot
     * reaches it through get() in Modules.
     */
    private class MemoryTokens(private val snapshot: AuthStateSnapshot) : AuthTokenProvider {
        private var tokens: AuthTokens? = null
        override suspend fun setTokens(tokens: AuthTokens) {
            this.tokens = tokens
            snapshot.update(tokens)
        }
        override suspend fun getTokens() = tokens
        /**
         * Sends the current pair, possibly null, to the snapshot again without changing it.
         */
        override suspend fun updateInCacheIfNeeded() = snapshot.update(tokens)
        /**
         * Clearing sends null, so the snapshot then reports signed out.
         */
        override suspend fun clearTokens() {
            tokens = null
            snapshot.update(null)
        }
    }

    // A real caller asks its auth server here; the example hands out a new token pair.
    private class Renewer : TokenValidator<RefreshTokensParams> {
        /**
         * The expiry is now plus 3_600_000 ms, which is one hour. The refresh token passed in is
         * returned unchanged.
         */
        override suspend fun validateTokens(
            refreshToken: String,
            params: ValidationParams<out RefreshTokensParams>?
        ) = AuthTokens("renewed-profile-token", refreshToken, "Bearer", System.currentTimeMillis() + 3_600_000)
    }

    /**
     * Lists every library module plus one module of the caller's own. That module supplies the two
     * bindings the library's modules expect from outside: an AuthTokenProvider and a
     * TokenValidator for RefreshTokensParams.
     */
    private object Modules : ModuleProvider {
        override fun getModules() = listOf(
            authSnapshotModule, settingsConfigModule, networkModule, notificationsModule,
            providerModule, localStorageModule,
            module {
                // get() resolves the AuthStateSnapshot singleton from authSnapshotModule, so the
                // provider and every reader of the snapshot share one instance.
                single<AuthTokenProvider> { MemoryTokens(get()) }
                single<TokenValidator<RefreshTokensParams>> { Renewer() }
            }
        )
    }

    /**
     * Declares steps and floors climbed with a collector that does nothing, which is enough for
     * the repository's lookup by sensor.
     */
    private class Pedometer : DataProvider {
        override val providerId = ProviderId.PEDOMETER
        override val providerName = "Pedometer"
        override suspend fun getSupportedSensors() = setOf(Sensor.STEPS, Sensor.FLOORS_CLIMBED)
        override fun provideCollector() = object : DataCollector {
            override suspend fun collectData(sensors: Set<Sensor>) = Unit
        }
    }

    @Test
    fun run() = runBlocking {
        // Installed before the container starts, the same order startContainer uses in the tests.
        AndroidKeyStoreStub.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Before this call, MitenexDi.get throws "Mitenex not initialized"; after it, each
        // module's bindings resolve.
        MitenexDi.start(context, Modules)
        println("container running: ${MitenexDi.isRunning()}")

        val storage = MitenexDi.get<SettingsConfigStorage>()
        // The store keeps settings as JSON in shared preferences, so the read below decodes what
        // was just written. SANDBOX also selects sandbox.mitenex.ai as the host for the
        // container's HttpClient.
        storage.settings = SettingsInternal.DEFAULT.copy(environment = SettingsInternal.MitenexEnvironment.SANDBOX)
        println("settings read back: ${storage.settings}")

        val notifications = MitenexDi.get<NotificationManager>()
        val notification = notifications.createNotification()
        // createNotification only builds the notification; it is posted through the platform's
        // NotificationManagerCompat under the manager's own id.
        NotificationManagerCompat.from(context).notify(notifications.getNotificationId(), notification)
        println("notification ${notifications.getNotificationId()} posted, channel ${notification.channelId}")

        // Both stores share the LocalStorage type and are told apart only by qualifier; they
        // resolve to different instances.
        val plain = MitenexDi.koin.get<LocalStorage>(StorageQualifiers.plain)
        val secure = MitenexDi.koin.get<LocalStorage>(StorageQualifiers.secure)
        plain.put("greeting", "hello")
        secure.putString("secret", "kept encrypted")
        println("plain storage: ${plain.get<String>("greeting")}")
        println("secure storage: ${secure.getString("secret")}")
        // Reads the raw value straight from the preferences file named "mitenex:secure:prefs",
        // bypassing LocalStorage, so the stored form prints next to what getString returned.
        val onDisk = context.getSharedPreferences("mitenex:secure:prefs", Context.MODE_PRIVATE).getString("secret", null)
        println("secure file holds: $onDisk")

        // Through MemoryTokens, setTokens also updates the snapshot, so the next lines see
        // isAuthenticated true and "profile-token".
        MitenexDi.get<AuthTokenProvider>().setTokens(AuthTokens("profile-token", "refresh-token", "Bearer", 0))
        val snapshot = MitenexDi.get<AuthStateSnapshot>()
        println("signed in: ${snapshot.isAuthenticated}, profile token: ${snapshot.profileToken}")

        val providers = MitenexDi.get<ProviderRepository>()
        // Pedometer lists STEPS, so the lookup below returns its name.
        providers.register(Pedometer())
        println("providers for STEPS: ${providers.getProvidersForSensors(setOf(Sensor.STEPS)).map { it.providerName }}")

        // After stop, isRunning prints false and get would throw again.
        MitenexDi.stop()
        println("container running: ${MitenexDi.isRunning()}")
    }
}
