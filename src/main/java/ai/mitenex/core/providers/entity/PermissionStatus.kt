/*
 * Enumerates the four outcomes a PermissionResult can carry for one permission.
 */
package ai.mitenex.core.providers.entity

enum class PermissionStatus {
    GRANTED,
    DENIED,
    UNAVAILABLE,
    MISSING
}
