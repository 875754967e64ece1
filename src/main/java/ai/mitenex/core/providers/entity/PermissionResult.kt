/*
 * Pairs an identifier with the PermissionStatus reported for it.
 */
package ai.mitenex.core.providers.entity

data class PermissionResult(
    val id: String,
    val status: PermissionStatus
)
