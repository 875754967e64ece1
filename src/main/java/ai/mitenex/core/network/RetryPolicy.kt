/*
 * How often, and how far apart, a request that got a server error (5xx) is tried again. The
 * default suits the SDK; a consumer can pass its own to KtorHttpClient.withRetry.
 */
package ai.mitenex.core.network

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry

data class RetryPolicy(
    val maxRetries: Int,
    /** The wait before the first retry; each later wait doubles it. */
    val baseDelayMillis: Long,
) {
    companion object {
        val Default = RetryPolicy(maxRetries = 3, baseDelayMillis = 500)
    }
}

internal fun HttpClientConfig<*>.installRetryPolicy(policy: RetryPolicy) {
    install(HttpRequestRetry) {
        retryOnServerErrors(maxRetries = policy.maxRetries)
        exponentialDelay(baseDelayMs = policy.baseDelayMillis)
    }
}
