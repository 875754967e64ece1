@file:JvmName("ApiErrorKt")

package ai.mitenex.core.network.data.error.entity

/**
 * Details yields the title, else the first nested error, else an empty string; Common reads as
 * "404 - Not Found", or "404" without a title.
 */
val ApiError.errorMessage: String
    get() {
        return when (this) {
            // A missing or blank title falls back to the first nested error text
            is ApiError.Details -> this.title.orEmpty()
                .ifBlank { this.errors?.firstOrNull()?.errors?.firstOrNull() }
                ?.takeIf { it.isNotBlank() }
                ?: ""
            is ApiError.Common -> {
                listOfNotNull(this.status, this.title).joinToString(" - ")
            }
        }
    }
