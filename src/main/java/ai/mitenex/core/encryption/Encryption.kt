/*
 * Turns stored text into its protected form and back. A null result means the step failed, and
 * callers then skip the write or read nothing.
 */
package ai.mitenex.core.encryption

interface Encryption {
    fun encrypt(value: String): String?
    fun decrypt(value: String): String?

    /** Passes text through unchanged, for the plain store. */
    object None : Encryption {
        override fun encrypt(value: String): String = value
        override fun decrypt(value: String): String = value
    }
}
