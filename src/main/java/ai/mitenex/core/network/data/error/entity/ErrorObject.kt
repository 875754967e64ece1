/*
 * Display pair: a headline message plus a description that is often empty.
 */
package ai.mitenex.core.network.data.error.entity

public data class ErrorObject(
    val message: String,
    val description: String
)
