/*
 * Chooses how to decode an API error body by inspecting its JSON first. Objects with a statusCode
 * key become ApiError.Details, and all others become ApiError.Common.
 */
package ai.mitenex.core.network.data.error.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

@OptIn(ExperimentalSerializationApi::class)
@Suppress("unused")
object ApiErrorSerializer : JsonContentPolymorphicSerializer<ApiError>(ApiError::class) {
    private const val STATUS_CODE_JSON_OBJECT_KEY = "statusCode"

    // Bodies carrying a status code are decoded as detailed errors
    override fun selectDeserializer(element: JsonElement): KSerializer<out ApiError> {
        return when {
            // element.jsonObject throws if the body is not a JSON object, such as an array or
            // primitive.
            STATUS_CODE_JSON_OBJECT_KEY in element.jsonObject -> ApiError.Details.serializer()
            else -> ApiError.Common.serializer()
        }
    }
}
