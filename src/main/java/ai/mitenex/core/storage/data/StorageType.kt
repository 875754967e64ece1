/*
 * Names the two preference stores, each with its own preferences file name.
 */
package ai.mitenex.core.storage.data

enum class StorageType(val prefsName: String) {
    Plain("mitenex:prefs"),
    Secure("mitenex:secure:prefs")
}
