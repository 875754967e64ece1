/*
 * Registers one shared AuthStateSnapshot with Koin, built on first request and reused afterwards.
 */
package ai.mitenex.core.auth.di

import ai.mitenex.core.auth.AuthStateSnapshot
import org.koin.dsl.module

val authSnapshotModule = module {
    single { AuthStateSnapshot() }
}
