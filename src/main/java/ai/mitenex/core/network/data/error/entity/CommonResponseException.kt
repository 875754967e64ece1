/*
 * Handled by the generic branch, which shows text like "Not Found (404)".
 */
package ai.mitenex.core.network.data.error.entity

internal class CommonResponseException(
    responseCode: Int,
    errorMessage: String,
) : HttpException(responseCode, errorMessage)
