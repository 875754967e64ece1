/*
 * Turns any Throwable into an ErrorObject for display. Client and server HTTP exceptions, IO
 * failures and all other errors each get a fixed or derived headline, and getErrorMessage returns
 * only that headline.
 */
package ai.mitenex.core.network.data.error

import ai.mitenex.core.network.data.error.entity.ClientException
import ai.mitenex.core.network.data.error.entity.ErrorObject
import ai.mitenex.core.network.data.error.entity.HttpException
import ai.mitenex.core.network.data.error.entity.ServerException
import java.io.IOException

internal class DefaultErrorHandler : ErrorHandler {

    private val defaultErrorText = "Some default text"
    private val connectionLostText = "Connection lost"
    private val serverErrorText = "server error"

    override fun getErrorMessage(error: Throwable): String {
        return getError (error).message
    }

    /**
     * True for any HttpException subclass, including CommonResponseException.
     */
    override fun isInternetException(error: Throwable) = error is HttpException

    override fun getError(error: Throwable): ErrorObject {
        return when (error) {
            is ClientException -> {
                // Only an empty message falls back to the default text, so a blank one is kept as
                // is.
                ErrorObject(
                    error.errorMessage.ifEmpty { defaultErrorText },
                    ""
                )
            }
            is ServerException -> {
                ErrorObject(
                    serverErrorText,
                    error.errorMessage
                )
            }
            is IOException -> {
                ErrorObject(
                    connectionLostText,
                    ""
                )
            }
            else -> {
                // CommonResponseException reaches this branch and shows its HttpException text:
                // code 404 with "Not Found" gives "Not Found (404)".
                ErrorObject(
                    error.message
                        ?: defaultErrorText,
                    ""
                )
            }
        }
    }
}
