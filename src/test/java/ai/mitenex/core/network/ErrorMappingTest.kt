/*
 * Checks how API error bodies decode into ApiError, and what errorMessage each form gives. Checks
 * how DefaultErrorHandler maps exceptions to an ErrorObject or a message. A body with statusCode
 * decodes as Details, whose status takes that value, while one with only status decodes as Common.
 * The handler falls back to "Some default text" when an exception has no usable message, and only
 * CommonResponseException counts as an internet exception here.
 */
package ai.mitenex.core.network

import ai.mitenex.core.network.data.error.DefaultErrorHandler
import ai.mitenex.core.network.data.error.entity.ApiError
import ai.mitenex.core.network.data.error.entity.ClientException
import ai.mitenex.core.network.data.error.entity.CommonResponseException
import ai.mitenex.core.network.data.error.entity.ErrorObject
import ai.mitenex.core.network.data.error.entity.ServerException
import ai.mitenex.core.network.data.error.entity.errorMessage
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class ErrorMappingTest {
    /**
     * Lets bodies carry fields that ApiError does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun decode(body: String) = json.decodeFromString<ApiError>(body)

    @Test
    fun `API error bodies decode by statusCode and give their message`() {
        val details = decode("""{"statusCode":422,"title":"Invalid profile","location":"body"}""")
        assertEquals(ApiError.Details(location = "body", title = "Invalid profile", status = 422), details)
        assertEquals("Invalid profile", details.errorMessage)

        // The title " " is blank, so the message falls back to the first string of the first
        // nested error: "Age is required", not "x".
        val nested = decode(
            """{"statusCode":400,"title":" ","errors":[{"origin":"age","errors":["Age is required","x"]}]}"""
        )
        assertEquals("Age is required", nested.errorMessage)
        // A body with no title at all takes the same fallback.
        val untitled = decode("""{"statusCode":400,"errors":[{"errors":["Age is required"]}]}""")
        assertEquals("Age is required", untitled.errorMessage)

        val common = decode("""{"title":"Not Found","status":404}""")
        assertEquals(ApiError.Common("Not Found", 404), common)
        // Common joins status and title with " - ".
        assertEquals("404 - Not Found", common.errorMessage)
    }

    @Test
    fun `the error handler maps each kind of failure`() {
        val handler = DefaultErrorHandler()

        // ClientException puts its message first and an empty string second. ServerException gives
        // the fixed "server error" first and its own message second. IOException maps to
        // "Connection lost" whatever its message says.
        assertEquals(ErrorObject("Bad input", ""), handler.getError(ClientException(400, "Bad input")))
        assertEquals("Some default text", handler.getErrorMessage(ClientException(400, "")))
        assertEquals(ErrorObject("server error", "Down"), handler.getError(ServerException(503, "Down")))
        assertEquals(ErrorObject("Connection lost", ""), handler.getError(IOException("reset")))
        assertEquals("Boom", handler.getErrorMessage(IllegalStateException("Boom")))
        // A null message falls back to the default text, as does an empty message on a
        // ClientException.
        assertEquals("Some default text", handler.getErrorMessage(IllegalStateException()))

        // CommonResponseException counts as an internet failure, while a bare IOException does
        // not.
        assertTrue(handler.isInternetException(CommonResponseException(1, "")))
        assertFalse(handler.isInternetException(IOException()))
    }
}
