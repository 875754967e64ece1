/*
 * Checks ProviderRepository taken from the started container: lookup by id, filtering by
 * availability and by sensor, and replacement when an id is registered again. A second test covers
 * the permission checker that a provider gets when it does not override one. The local Provider
 * stands in for DataProvider, and its availability argument decides whether it offers a client
 * factory at all. MitenexDi is stopped after each test.
 */
package ai.mitenex.core.providers

import ai.mitenex.core.config.api.Sensor
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.providers.domain.DataCollector
import ai.mitenex.core.providers.domain.DataProvider
import ai.mitenex.core.providers.domain.ProviderClientFactory
import ai.mitenex.core.providers.domain.ProviderId
import ai.mitenex.core.providers.domain.ProviderRepository
import ai.mitenex.core.providers.entity.PermissionResult
import ai.mitenex.core.providers.entity.PermissionStatus
import ai.mitenex.core.startContainer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderRepositoryTest {
    /**
     * Test double: a null availability means no client factory at all; otherwise the factory's
     * isAvailable returns that flag and getOrCreate returns a fixed string.
     */
    private class Provider(
        override val providerId: ProviderId,
        private val sensors: Set<Sensor>,
        private val available: Boolean? = null,
    ) : DataProvider {
        override val providerName = providerId.name
        override suspend fun getSupportedSensors() = sensors
        override fun provideCollector() = object : DataCollector {
            override suspend fun collectData(sensors: Set<Sensor>) = Unit
        }
        override fun getClientFactory() = available?.let {
            object : ProviderClientFactory<String> {
                override suspend fun isAvailable() = it
                override suspend fun getOrCreate() = "client"
            }
        }
    }

    @After
    fun stop() = MitenexDi.stop()

    @Test
    fun `registers providers and filters them by availability and sensors`() = runBlocking {
        startContainer()
        val repository = MitenexDi.get<ProviderRepository>()
        val health = Provider(ProviderId.HEALTH_CONNECT, setOf(Sensor.STEPS, Sensor.SLEEP), available = true)
        val pedometer = Provider(ProviderId.PEDOMETER, setOf(Sensor.STEPS), available = false)
        val lock = Provider(ProviderId.DEVICE_LOCK, setOf(Sensor.DEVICE_LOCK))
        // The three providers cover the availability cases: health's factory says true,
        // pedometer's says false, and lock has no factory.
        listOf(health, pedometer, lock).forEach(repository::register)

        assertSame(health, repository.get(ProviderId.HEALTH_CONNECT))
        assertNull(repository.get(ProviderId.SLEEP_DATA))
        assertFalse(repository.isRegistered(ProviderId.SLEEP_DATA))
        // Only health counts as available, because pedometer's factory reports false and lock has
        // no factory, though all three are registered.
        assertEquals(listOf(health), repository.getAvailableProviders())
        // A provider matches when it supports any requested sensor. STEPS brings in health and
        // pedometer even though neither supports HEIGHT and pedometer is unavailable. The result
        // is compared as a set because its order is not asserted.
        assertEquals(setOf(health, pedometer), repository.getProvidersForSensors(setOf(Sensor.STEPS, Sensor.HEIGHT)).toSet())
        assertEquals(listOf(health), repository.getProvidersForSensors(setOf(Sensor.SLEEP)))
        // An empty sensor set matches no provider.
        assertTrue(repository.getProvidersForSensors(emptySet()).isEmpty())

        // Registering again under PEDOMETER replaces the earlier entry, so the count stays at 3
        // and get returns the new object.
        val replacement = Provider(ProviderId.PEDOMETER, setOf(Sensor.FLOORS_CLIMBED), available = true)
        repository.register(replacement)
        assertEquals(3, repository.getAll().size)
        assertSame(replacement, repository.get(ProviderId.PEDOMETER))
    }

    @Test
    fun `the default permission checker grants reads and requests`() = runBlocking {
        // Provider does not override providePermissionChecker, so this uses the default that
        // DataProvider supplies, with no container started.
        val checker = Provider(ProviderId.SLEEP_DATA, setOf(Sensor.SLEEP)).providePermissionChecker()
        val granted = listOf(PermissionResult("", PermissionStatus.GRANTED))

        // The default reports SLEEP as readable, gives the same single GRANTED result on check and
        // on request, and gives no write results.
        assertTrue(checker.hasPermissions(setOf(Sensor.SLEEP)))
        assertEquals(granted, checker.checkReadPermissions(setOf(Sensor.SLEEP)))
        assertEquals(granted, checker.requestPermissions(setOf(Sensor.SLEEP)))
        assertTrue(checker.checkWritePermissions(setOf(Sensor.SLEEP)).isEmpty())
    }
}
