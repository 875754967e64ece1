/*
 * The API host for the environment the settings name; KtorHttpClient puts it behind https:// with
 * "/api" after it.
 */
package ai.mitenex.core.network

import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.api.SettingsInternal.MitenexEnvironment

fun SettingsInternal.baseUrl(): String = when (environment) {
    MitenexEnvironment.DEVELOPMENT -> "dev.mitenex.ai"
    MitenexEnvironment.SANDBOX -> "sandbox.mitenex.ai"
    MitenexEnvironment.PRODUCTION -> "mitenex.ai"
}
