/*
 * The handler shows this message, falling back to default text when it is empty.
 */
package ai.mitenex.core.network.data.error.entity

internal class ClientException(
    responseCode: Int,
    errorMessage: String,
) : HttpException(responseCode, errorMessage) {
}
