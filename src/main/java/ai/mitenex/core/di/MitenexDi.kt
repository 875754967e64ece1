/*
 * Keeps one private Koin application for the SDK, separate from any global Koin instance. start
 * creates it once and stop tears it down, and koin, get and inject all throw until start has run.
 */
package ai.mitenex.core.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Holds the SDK's own Koin application and gives access to its definitions.
 */
internal object MitenexDi {
    @Volatile
    private var koinApp: KoinApplication? = null
    private val lock = Any()

    val koin: Koin
        get() = koinApp?.koin ?: throw IllegalStateException("Mitenex not initialized")

    fun start(context: Context, moduleProvider: ModuleProvider) {
        synchronized(lock) {
            // A second start is ignored, even with a different provider, until stop resets the
            // field.
            if (koinApp == null) {
                koinApp = koinApplication {
                    // The application context is used so the container never holds on to an
                    // Activity.
                    androidContext(context.applicationContext)
                    modules(moduleProvider.getModules())
                }
            }
        }
    }

    fun stop() {
        synchronized(lock) {
            koinApp?.close()
            koinApp = null
        }
    }

    fun isRunning(): Boolean = koinApp != null

    /**
     * Resolution waits until first access, so the property may be declared before start has run.
     */
    inline fun <reified T : Any> inject(): Lazy<T> = lazy { get<T>() }

    inline fun <reified T : Any> get(): T = koin.get()
}
