/*
 * Checks the container's ResponseFormatter for HttpResponse. A 204 and a body that is an empty
 * JSON array both become "{}", and any other body comes back as JSON with the same content as the
 * input. Responses come from a Ktor MockEngine, so no network is involved.
 */
package ai.mitenex.core.network

import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.network.formatter.ResponseFormatter
import ai.mitenex.core.startContainer
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonResponseFormatterTest {
    @After
    fun stop() = MitenexDi.stop()

    /**
     * Each call builds a throwaway client whose engine answers any request with the given body and
     * status.
     */
    private suspend fun response(status: HttpStatusCode, body: String): HttpResponse =
        HttpClient(MockEngine { respond(body, status) }).get("https://localhost/")

    @Test
    fun `204 and an empty array read as an empty object, other bodies are re-encoded`() = runBlocking {
        val json = startContainer().get<Json>()
        val formatter = MitenexDi.get<ResponseFormatter<HttpResponse>>()

        assertEquals("{}", formatter.format(response(HttpStatusCode.NoContent, "")))
        // Spaces around and inside the brackets still count as an empty array.
        assertEquals("{}", formatter.format(response(HttpStatusCode.OK, " [ ] ")))

        val body = """{"scores": [ {"value": 7} ], "date":"2026-12-18"}"""
        val formatted = formatter.format(response(HttpStatusCode.OK, body))
        // Compared as parsed elements, so only content matters, not spacing or layout.
        assertEquals(json.parseToJsonElement(body), json.parseToJsonElement(formatted))
    }
}
