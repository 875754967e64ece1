/*
 * Reads the permissions this app requests in its manifest. Returns an empty set when none are
 * declared or the lookup throws.
 */
package ai.mitenex.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Manifest Permission Checker
 * Extension to get all permissions declared in AndroidManifest.xml
 */
@Suppress("DEPRECATION")
internal fun Context.getManifestPermissions(): Set<String> {
    return try {
        // Android 13 (TIRAMISU) added the PackageInfoFlags overload; older versions need the
        // int-flag call.
        val pkgInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
            )
        } else {
            packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        }
        pkgInfo.requestedPermissions?.toSet() ?: emptySet()
    } catch (e: Exception) {
        emptySet()
    }
}
