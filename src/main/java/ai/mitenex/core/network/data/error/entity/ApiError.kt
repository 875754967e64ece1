/*
 * Models API error bodies as a sealed hierarchy whose decoding is handed to ApiErrorSerializer,
 * and both variants expose title and status so callers can read them without checking which
 * variant arrived.
 */
package ai.mitenex.core.network.data.error.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = ApiErrorSerializer::class)
sealed class ApiError {
    abstract val title: String?
    abstract val status: Int

    @Serializable
    data class Common(
        override val title: String?,
        override val status: Int
    ) : ApiError()

    /**
     * Every field except status has a default, so a body carrying only statusCode still decodes
     * into this variant.
     */
    @Serializable
    data class Details(
        val location: String? = null,
        val errors: List<ErrorItem>? = null,
        override val title: String? = null,
        @SerialName("statusCode")
        override val status: Int
    ) : ApiError()

    @Serializable
    data class ErrorItem(
        val origin: String? = null,
        val errors: List<String>? = null
    )
}
