/*
 * Lets callers choose which Koin modules the SDK container loads.
 */
package ai.mitenex.core.di

import org.koin.core.module.Module

/**
 * Supplies the Koin modules to load when the DI container starts.
 */
interface ModuleProvider {
    fun getModules(): List<Module>
}
