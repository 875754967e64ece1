/*
 * Qualifier names that pick the plain or the secure LocalStorage singleton.
 */
package ai.mitenex.core.storage.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.qualifier

object StorageQualifiers {
    val plain: Qualifier = qualifier("plain")
    val secure: Qualifier = qualifier("secure")
}
