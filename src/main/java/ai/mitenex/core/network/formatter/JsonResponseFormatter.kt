/*
 * Turns a Ktor HTTP response into a JSON string. A 204 No Content response and an empty top-level
 * array both become "{}". Any other body is parsed and re-encoded, and a malformed body makes
 * parseToJsonElement throw.
 */
package ai.mitenex.core.network.formatter

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

internal class JsonResponseFormatter(
    private val json: Json
) : ResponseFormatter<HttpResponse> {
    override suspend fun format(value: HttpResponse): String {

        return if (value.status == HttpStatusCode.NoContent) {
            "{}"
        } else {
            val rawJson = value.bodyAsText()
            val jsonElement = json.parseToJsonElement(rawJson)

            // An empty array is normalised to an empty object
            if (jsonElement is JsonArray && jsonElement.isEmpty()) {
                "{}"
            } else {
                // Re-encoding through the injected Json applies that instance's configuration to
                // the output instead of passing the raw text through.
                json.encodeToString(
                    json.serializersModule.serializer(),
                    jsonElement
                )
            }
        }
    }
}
