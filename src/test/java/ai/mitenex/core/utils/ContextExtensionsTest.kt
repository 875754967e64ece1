/*
 * Checks getManifestPermissions on the Robolectric application context, which lists only INTERNET.
 * It also checks a wrapper reporting a package name that does not exist: the lookup fails there,
 * and an empty set comes back instead of an error.
 */
package ai.mitenex.core.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {
    @Test
    fun `gives the manifest's permissions, and none when the lookup fails`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(setOf("android.permission.INTERNET"), context.getManifestPermissions())

        val unknown = object : ContextWrapper(context) {
            override fun getPackageName() = "no.such.package"
        }
        assertEquals(emptySet<String>(), unknown.getManifestPermissions())
    }
}
