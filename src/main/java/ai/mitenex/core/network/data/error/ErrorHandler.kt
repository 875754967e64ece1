/*
 * Maps thrown errors to an ErrorObject, its message text, or an HttpException check.
 */
package ai.mitenex.core.network.data.error

import ai.mitenex.core.network.data.error.entity.ErrorObject

internal interface ErrorHandler {

    fun getErrorMessage(error: Throwable): String

    fun getError(error: Throwable): ErrorObject

    fun isInternetException(error: Throwable): Boolean
}
