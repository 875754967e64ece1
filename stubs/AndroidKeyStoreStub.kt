/*
 * Stand-in for the device keystore, the "AndroidKeyStore" JCA provider, which Robolectric lacks.
 * Test-only: nothing in src/main refers to it. It offers just the KeyStore and the AES
 * KeyGenerator that KeystoreEncryption calls, keeps generated keys in memory under their alias,
 * and leaves the AES work to the JDK's own provider.
 */
package ai.mitenex.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreStub : Provider(NAME, "1.0", "In-memory stand-in for the Android keystore") {

    private val keysByAlias = ConcurrentHashMap<String, SecretKey>()

    init {
        putService(object : Service(this, "KeyStore", NAME, KeyStoreImpl::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = KeyStoreImpl()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesGenerator()
        })
    }

    private inner class KeyStoreImpl : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keysByAlias[alias]
        override fun engineContainsAlias(alias: String) = keysByAlias.containsKey(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keysByAlias.keys)
        override fun engineSize() = keysByAlias.size
        override fun engineIsKeyEntry(alias: String) = keysByAlias.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { keysByAlias.remove(alias) }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Gives null even for a stored key, whereas the device keystore reports the entry's
         * creation date.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = unsupported()
        /**
         * Throws for any key, whereas the device keystore imports a secret key given with no
         * password.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            unsupported()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = unsupported()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = unsupported()
    }

    private inner class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        override fun engineInit(random: SecureRandom?) = unsupported()
        override fun engineInit(keysize: Int, random: SecureRandom?) = unsupported()

        override fun engineGenerateKey(): SecretKey {
            // Always makes a 256-bit key and ignores the spec's size, modes and purposes. Unlike a
            // device keystore key, the returned key exposes its raw bytes.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(256) }.generateKey()
            keysByAlias[checkNotNull(alias) { "init with a KeyGenParameterSpec first" }] = key
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /** Puts a fresh stand-in in place of any earlier one, before the container starts. */
        fun install() {
            Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreStub())
        }

        private fun unsupported(): Nothing = throw UnsupportedOperationException("not offered by the stand-in")
    }
}
