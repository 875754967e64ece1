/*
 * Exercises KtorHttpClient against a local HTTPS MockWebServer. Covered are the path prefix and
 * bearer header, the 401 refresh, retries on 5xx, the mapping of 4xx bodies to ClientException
 * and, through the container, the host taken from stored settings. Each client gets in-memory
 * tokens, a RenewingValidator, a small on-disk cache, logging and the default retry policy, with a
 * host lambda pointing at the server's port. Replies are queued in order, takeRequest reads back
 * what the client sent, and a Timber tree records log tags.
 */
package ai.mitenex.core.network

import ai.mitenex.core.InMemoryTokens
import ai.mitenex.core.RenewingValidator
import ai.mitenex.core.auth.AuthTokens
import ai.mitenex.core.config.api.SettingsInternal
import ai.mitenex.core.config.domain.SettingsConfigStorage
import ai.mitenex.core.data.endpoints.Endpoints
import ai.mitenex.core.di.MitenexDi
import ai.mitenex.core.network.data.error.entity.ClientException
import ai.mitenex.core.network.data.error.entity.ServerException
import ai.mitenex.core.startContainer
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.Cache
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber
import java.io.File
import java.security.KeyStore

@RunWith(RobolectricTestRunner::class)
class KtorHttpClientTest {
    /**
     * Gives each client's cache its own directory, removed after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val server = MockWebServer()
    /**
     * Starts signed in, so the first request carries "Bearer profile-1".
     */
    private val tokens = InMemoryTokens(AuthTokens("profile-1", "refresh-1", "Bearer", 0))
    private val validator = RenewingValidator()
    private val logTags = mutableListOf<String?>()
    /**
     * Keeps only each log line's tag; the first test expects every tag to be "HTTP".
     */
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logTags += tag
        }
    }

    @Before
    fun setUp() {
        server.useHttps(certificates.sslSocketFactory())
        server.start()
        Timber.plant(tree)
    }

    @After
    fun tearDown() {
        server.close()
        Timber.uproot(tree)
        // startContainer itself calls stop before starting, so stopping here also works in tests
        // that never started the container.
        MitenexDi.stop()
    }

    private fun client(): HttpClient =
        KtorHttpClient(Json { ignoreUnknownKeys = true }, Cache(folder.newFolder(), 1L shl 20), tokens, validator) {
            "localhost:${server.port}"
        }.enableLogging().withRetry(RetryPolicy.Default).build()

    /**
     * Every reply is typed as JSON, and extra headers, such as WWW-Authenticate on a 401, are
     * added after it.
     */
    private fun reply(code: Int, body: String = "{}", vararg headers: Pair<String, String>) =
        server.enqueue(
            MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body)
                .apply { headers.forEach { addHeader(it.first, it.second) } }.build()
        )

    /**
     * Runs the suspend call and returns what it threw; the test fails if nothing is thrown.
     */
    private fun failure(block: suspend () -> Unit): Throwable =
        assertThrows(Throwable::class.java) { runBlocking { block() } }

    @Test
    fun `requests reach the API path with the bearer token, except the register endpoint`() = runBlocking {
        val client = client()
        reply(200, "{\"ok\":true}")
        reply(200)

        assertEquals("{\"ok\":true}", client.get(Endpoints.Demographic.ENDPOINT).bodyAsText())
        val first = server.takeRequest()
        // The client puts "/api" before the endpoint's path.
        assertEquals("/api/v1/profile/demographic", first.url.encodedPath)
        assertEquals("Bearer profile-1", first.headers["Authorization"])
        assertEquals("application/json", first.headers["Accept"])

        client.post(Endpoints.Auth.REGISTER_ENDPOINT)
        // The register endpoint goes out without Authorization even though tokens are set.
        assertNull(server.takeRequest().headers["Authorization"])
        assertTrue(logTags.isNotEmpty() && logTags.all { it == "HTTP" })
    }

    @Test
    fun `a 401 refreshes the tokens, stores them and repeats the request`() = runBlocking {
        val client = client()
        // The Bearer challenge lets the auth plugin treat this 401 as a cue to refresh and resend.
        reply(401, "{}", "WWW-Authenticate" to "Bearer")
        reply(200)

        client.get(Endpoints.Scores.ENDPOINT)

        // The validator saw the stored refresh token exactly once, and the renewed pair was
        // written back to the token store.
        assertEquals(listOf("refresh-1"), validator.refreshTokensSeen)
        assertEquals("refresh-1-renewed", tokens.tokens?.profileToken)
        // Discards the request that got the 401, so the next takeRequest is the resent one.
        server.takeRequest()
        assertEquals("Bearer refresh-1-renewed", server.takeRequest().headers["Authorization"])
    }

    @Test
    fun `server errors are retried and end in ServerException when they last`() = runBlocking {
        val client = client()
        // One 500 followed by a 200 means a single retry succeeds: two requests in all.
        reply(500)
        reply(200)
        client.get(Endpoints.Insights.ENDPOINT)
        assertEquals(2, server.requestCount)

        // maxRetries is 3, so four 503 replies cover the first try plus three retries. The last
        // failure surfaces as ServerException, and the count becomes 2 + 4 = 6.
        repeat(RetryPolicy.Default.maxRetries + 1) { reply(503) }
        val error = failure { client.get(Endpoints.Insights.ENDPOINT) }
        assertEquals(503, (error as ServerException).responseCode)
        assertEquals(2 + RetryPolicy.Default.maxRetries + 1, server.requestCount)
    }

    @Test
    fun `client errors map to ClientException with the API error's message`() {
        val client = client()
        // With no tokens there is nothing to refresh, so the 401 ends the call. Its body is not
        // JSON, and the message is "Unauthorized".
        tokens.tokens = null
        reply(401, "not json", "WWW-Authenticate" to "Bearer")
        val unauthorized = failure { client.get(Endpoints.Biomarkers.ENDPOINT) } as ClientException
        assertEquals(401 to "Unauthorized", unauthorized.responseCode to unauthorized.errorMessage)

        // For a Details body, the message is the title.
        reply(400, "{\"statusCode\":400,\"title\":\"Bad input\",\"location\":\"body\"}")
        val details = failure { client.get(Endpoints.DeviceInfo.ENDPOINT) } as ClientException
        assertEquals(400 to "Bad input", details.responseCode to details.errorMessage)

        // For a Common body, the message is "status - title".
        reply(404, "{\"title\":\"Not Found\",\"status\":404}")
        val common = failure { client.get(Endpoints.DataLog.ENDPOINT) } as ClientException
        assertEquals(404 to "404 - Not Found", common.responseCode to common.errorMessage)
    }

    @Test
    fun `the container's client targets the host of the stored environment`() {
        // Uses the container's HttpClient instead of client(), so the host comes from stored
        // settings.
        startContainer()
        // Stored before the client is fetched. SANDBOX maps to sandbox.mitenex.ai.
        MitenexDi.get<SettingsConfigStorage>().settings =
            SettingsInternal.DEFAULT.copy(environment = SettingsInternal.MitenexEnvironment.SANDBOX)
        val client = MitenexDi.get<HttpClient>()
        var sentTo: String? = null
        var host: String? = null
        // Captures the final URL at send time, then throws so nothing leaves the process;
        // failure() absorbs that error.
        client.plugin(HttpSend).intercept { request ->
            sentTo = request.url.buildString()
            host = request.url.host
            error("kept on this machine")
        }

        failure { client.get(Endpoints.Error.ENDPOINT) }

        assertEquals("https://sandbox.mitenex.ai/api/v1/error", sentTo)
        assertEquals("sandbox.mitenex.ai", host)
    }

    companion object {
        /**
         * A self-signed certificate for "localhost" serves as both the server's identity and the
         * client's trust anchor.
         */
        private val localhost = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        private val certificates = HandshakeCertificates.Builder().heldCertificate(localhost).build()

        init {
            // KtorHttpClient always speaks HTTPS with the JVM's default trust: make it trust the
            // test server before the first client is built.
            val store = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
            // A PKCS12 store holding only the localhost certificate, written to a temp file
            // deleted when the JVM exits. Its password only has to match the one set below.
            KeyStore.getInstance("PKCS12").apply {
                load(null)
                setCertificateEntry("localhost", localhost.certificate)
                store.outputStream().use { store(it, "changeit".toCharArray()) }
            }
            // The JVM reads these properties when it builds its default SSL context, so they must
            // be set before the first HTTPS connection in the process.
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }
}
