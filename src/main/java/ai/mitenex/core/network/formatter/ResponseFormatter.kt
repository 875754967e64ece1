/*
 * Contract for suspending conversion of a value into a string.
 */
package ai.mitenex.core.network.formatter

internal interface ResponseFormatter<T> {
    suspend fun format(value: T): String
}
