/*
 * Builds a configured Ktor HttpClient on the OkHttp engine. The constructor supplies JSON
 * settings, an HTTP cache, token storage, a token validator and a host supplier, and the optional
 * enableLogging and withRetry calls set flags that build reads once. Requests default to JSON over
 * HTTPS under /api/ on the supplied host. Bearer tokens come from AuthTokenProvider and are
 * renewed through TokenValidator, with the new bundle written back. The response validator turns
 * non-2xx responses into ClientException, ServerException or CommonResponseException.
 */
package ai.mitenex.core.network

import ai.mitenex.core.auth.AuthTokenProvider
import ai.mitenex.core.auth.TokenValidator
import ai.mitenex.core.auth.ValidationParams
import ai.mitenex.core.data.endpoints.Endpoints
import ai.mitenex.core.network.data.error.entity.ApiError
import ai.mitenex.core.network.data.error.entity.ClientException
import ai.mitenex.core.network.data.error.entity.CommonResponseException
import ai.mitenex.core.network.data.error.entity.ServerException
import ai.mitenex.core.network.data.error.entity.errorMessage
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.Cache
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Builder-style wrapper around a Ktor OkHttp client with JSON negotiation, bearer auth and error
 * mapping.
 */
class KtorHttpClient(
    private val json: Json,
    private val cache: Cache,
    private val authTokenProvider: AuthTokenProvider,
    private val tokenValidator: TokenValidator<in RefreshTokensParams>,
    private val baseUrlProvider: () -> String?
) {
    /**
     * Read only inside build, so enableLogging and withRetry must be called before build to affect
     * the client it returns.
     */
    private var enableLogging: Boolean = false
    private var retryPolicy: RetryPolicy? = null

    // Public method to enable HTTP logging
    fun enableLogging(): KtorHttpClient = apply {
        this.enableLogging = true
    }

    // Lets consumers specify their own retry behavior
    fun withRetry(policy: RetryPolicy): KtorHttpClient = apply {
        this.retryPolicy = policy
    }

    fun build(): HttpClient {
        return HttpClient(OkHttp) {
            // Makes Ktor throw ClientRequestException for 4xx and ServerResponseException for 5xx
            // responses, which feeds the HttpResponseValidator handler below; without it error
            // responses would come back as ordinary results.
            expectSuccess = true

            engine {
                config {
                    // Responses are cached in the given OkHttp Cache, and connecting or waiting
                    // for data may each take up to one minute before failing.
                    cache(this@KtorHttpClient.cache)
                    connectTimeout(1, TimeUnit.MINUTES)
                    readTimeout(1, TimeUnit.MINUTES)
                }
            }

            install(ContentEncoding)

            install(ContentNegotiation) {
                json(this@KtorHttpClient.json)
            }

            install(Auth) {
                setupAuthPlugin(this, authTokenProvider)
            }

            // Install the retry handling if a policy was provided
            retryPolicy?.let { installRetryPolicy(it) }

            // Install Logging plugin for HTTP logging if enabled
            if (enableLogging) {
                install(Logging) {
                    logger = object : Logger {
                        override fun log(message: String) {
                            Timber.tag("HTTP").d(message)
                        }
                    }
                    level = LogLevel.HEADERS
                }
            }

            // This block is applied to each request, so baseUrlProvider is consulted per request,
            // and a null result leaves the URL as the caller set it.
            defaultRequest {
                contentType(ContentType.Application.Json)
                accept(ContentType.Application.Json)

                // Set base URL if available, but don't fail if null
                baseUrlProvider()?.let { baseUrl ->
                    url {
                        protocol = URLProtocol.HTTPS
                        // The supplied value is used only as the host, so it must be a bare host
                        // name without scheme or path; a relative request path such as users then
                        // resolves to /api/users.
                        host = baseUrl
                        encodedPath = "/api/"
                    }
                }
            }

            HttpResponseValidator {
                // Every branch throws, so no error response reaches the caller as a value; any
                // other cause becomes CommonResponseException with code 1, and with an empty
                // message when the cause has none.
                handleResponseExceptionWithRequest { cause, _ ->
                    when (cause) {
                        is ClientRequestException -> handleClientRequestException(cause)
                        is ServerResponseException -> throw ServerException(
                            cause.response.status.value, cause.message
                        )

                        else -> throw CommonResponseException(1, cause.message ?: "")
                    }
                }
            }
        }
    }

    private fun setupAuthPlugin(config: AuthConfig, authTokenProvider: AuthTokenProvider) {
        config.apply {
            bearer {
                // profileToken is used as the access token, and a null bundle means requests go
                // out without an Authorization header.
                loadTokens {
                    // Get tokens from AuthTokenProvider
                    val tokenBundle = authTokenProvider.getTokens()
                    if (tokenBundle != null) {
                        // Add tokens to request
                        BearerTokens(
                            accessToken = tokenBundle.profileToken,
                            refreshToken = tokenBundle.refreshToken
                        )
                    } else {
                        // Return null when no tokens are stored
                        null
                    }
                }

                // Runs when the bearer provider gets a 401. A null result leaves the 401 in place,
                // and through expectSuccess it ends in handleClientRequestException as
                // ClientException(401, "Unauthorized").
                refreshTokens {
                    // Get the current tokens
                    val currentTokenBundle = authTokenProvider.getTokens()

                    if (currentTokenBundle == null) {
                        // Don't attempt to refresh if we don't have existing tokens
                        return@refreshTokens null
                    }

                    // Validate the current refresh token to obtain new tokens
                    val validatedTokenBundle = tokenValidator.validateTokens(
                        refreshToken = currentTokenBundle.refreshToken,
                        params = ValidationParams(this)
                    )

                    // Only update provider tokens if validation succeeded
                    if (validatedTokenBundle != null) {
                        // The validated bundle is saved before it is returned, so later refreshes
                        // and other readers of authTokenProvider see the new tokens.
                        authTokenProvider.setTokens(validatedTokenBundle)
                        BearerTokens(
                            accessToken = validatedTokenBundle.profileToken,
                            refreshToken = validatedTokenBundle.refreshToken
                        )
                    } else {
                        // If validation failed, return null to indicate auth failure
                        null
                    }
                }

                // Send the bearer token up front, except for the app registration endpoint
                sendWithoutRequest { request ->
                    !request.url.encodedPath.endsWith(Endpoints.Auth.REGISTER_ENDPOINT)
                }
            }
        }
    }

    /**
     * Always throws ClientException. A 401 uses the standard code and description without reading
     * the body. Any other 4xx body is parsed as ApiError, and its status and errorMessage are
     * thrown; a body that does not parse makes body throw its own error instead.
     */
    private suspend fun handleClientRequestException(
        exception: ClientRequestException
    ) {
        val response = exception.response
        when (response.status) {
            HttpStatusCode.Unauthorized -> {
                throw ClientException(HttpStatusCode.Unauthorized.value, HttpStatusCode.Unauthorized.description)
            }

            else -> {
                val apiError = response.body<ApiError>()
                throw ClientException(apiError.status, apiError.errorMessage)
            }
        }
    }
}
