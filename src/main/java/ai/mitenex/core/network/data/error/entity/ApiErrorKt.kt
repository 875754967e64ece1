@file:JvmName("ApiErrorKt")

package ai.mitenex.core.network.data.error.entity

/**
 * Details yields the title, else the first nested error, else an empty string; Common reads as
 * "404 - Not Found".
 */
val ApiError.errorMessage: String
    get() {
        return when (this) {
            // A blank title falls back to the first nested error text
            is ApiError.Details -> this.title
                ?.ifBlank { this.errors?.firstOrNull()?.errors?.firstOrNull() }
                ?.takeIf { it.isNotBlank() }
                ?: ""
            is ApiError.Common -> {
                "${this.status} - ${this.title}"
            }
        }
    }
