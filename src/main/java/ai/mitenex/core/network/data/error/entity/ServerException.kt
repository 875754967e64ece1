/*
 * The handler shows a fixed server-error headline and puts errorMessage in the description.
 */
package ai.mitenex.core.network.data.error.entity

internal class ServerException(
    responseCode: Int,
    errorMessage: String,
) : HttpException(responseCode, errorMessage)
