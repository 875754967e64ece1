/*
 * Takes MitenexDi through its lifecycle. Before start, get throws "Mitenex not initialized" and
 * isRunning is false; after start, each module's main binding resolves; a second start with an
 * empty module list changes nothing; after stop, get throws again. It also shows that inject is
 * lazy, so a delegate declared while the container is down resolves to the running container's
 * singleton when first read.
 */
package ai.mitenex.core.di

import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.notification.NotificationManager
import ai.mitenex.core.providers.domain.ProviderRepository
import ai.mitenex.core.startContainer
import ai.mitenex.core.storage.di.StorageQualifiers
import ai.mitenex.core.storage.domain.LocalStorage
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MitenexDiTest {
    @After
    fun stop() = MitenexDi.stop()

    @Test
    fun `start loads every module, resolves from them, ignores a second start and stops`() {
        // No lookup happens here, because the delegate resolves only when early is first read in
        // the assertSame below.
        val early by MitenexDi.inject<ProviderRepository>()
        val error = assertThrows(IllegalStateException::class.java) { MitenexDi.get<ProviderRepository>() }
        assertEquals("Mitenex not initialized", error.message)
        assertFalse(MitenexDi.isRunning())

        val koin = startContainer()
        assertTrue(MitenexDi.isRunning())
        MitenexDi.get<HttpClient>()
        MitenexDi.get<SettingsConfigStorage>()
        MitenexDi.get<NotificationManager>()
        val plain = koin.get<LocalStorage>(StorageQualifiers.plain)
        // Same type, two qualifiers, two distinct instances.
        assertNotSame(plain, koin.get<LocalStorage>(StorageQualifiers.secure))
        val repository = MitenexDi.get<ProviderRepository>()
        assertSame(repository, early)

        // A start while already running is ignored, so the repository resolved next is still the
        // first instance.
        MitenexDi.start(ApplicationProvider.getApplicationContext(), object : ModuleProvider {
            override fun getModules() = emptyList<org.koin.core.module.Module>()
        })
        assertSame(repository, MitenexDi.get<ProviderRepository>())

        MitenexDi.stop()
        assertFalse(MitenexDi.isRunning())
        assertThrows(IllegalStateException::class.java) { MitenexDi.get<ProviderRepository>() }
    }
}
