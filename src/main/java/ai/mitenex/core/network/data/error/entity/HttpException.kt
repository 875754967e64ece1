/*
 * The base message combines both fields, so 500 and "Oops" give "Oops (500)".
 */
package ai.mitenex.core.network.data.error.entity

public abstract class HttpException(
    public val responseCode: Int,
    public val errorMessage: String,
) : RuntimeException(
    "$errorMessage ($responseCode)"
)
