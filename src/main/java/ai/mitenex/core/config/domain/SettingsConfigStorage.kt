/*
 * Contract for reading and replacing the SDK's current settings.
 */
package ai.mitenex.core.config.domain

import ai.mitenex.core.config.api.SettingsInternal

interface SettingsConfigStorage {
    var settings: SettingsInternal?
}
