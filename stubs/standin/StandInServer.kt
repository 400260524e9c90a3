// Stand-in server for every host the app names (its backend gateway, the Okta org, PC*MILER, the
// WebPAY card form, the STOMP notifier), which this machine can't reach: one MockWebServer on
// loopback that routes by path and ignores the host. Runs and tests point the app at `url`.
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder

/**
 * Paths under /api/v1/, /oauth2/ and /.well-known/ go to [OktaStandIn] (except the client-credentials
 * grant at /oauth2/{server}/v1/token, answered by [BackendStandIn]); /notifier-guide-websocket to
 * [NotifierStandIn]; /cgi-bin/WebPAY.cgi to [WebPayStandIn]; /APIs/REST/v1.0/Service.svc/... to
 * [PcMilerStandIn]; everything else to [BackendStandIn].
 */
class StandInServer {
    val state = StandInState()
    val notifier = NotifierStandIn(state)
    val backend = BackendStandIn(state, notifier)
    val webPay = WebPayStandIn(state, backend, notifier)
    val pcMiler = PcMilerStandIn()
    val okta = OktaStandIn(state)

    private val server = MockWebServer()

    /** Every request answered, in order: what the app sent. */
    val received = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()

    /** e.g. "http://127.0.0.1:PORT"; valid after [start]. */
    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): StandInServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = route(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    fun shutdown() {
        server.shutdown()
    }

    /** Marks a fuel code used, as the pump would: records the fill-up and notifies the app. */
    fun markFuelCodeUsed(code: Int, gallons: Double? = null): StandInTransaction = backend.markFuelCodeUsed(code, gallons)

    private fun route(request: RecordedRequest): MockResponse {
        val path = StandInHttp.path(request)
        received += request
        return try {
            when {
                path.startsWith("/oauth2/") && path.endsWith("/v1/token") && request.method == "POST" &&
                    StandInHttp.form(request)["grant_type"] == "client_credentials" -> backend.dispatch(request)
                path.startsWith("/api/v1/") || path.startsWith("/oauth2/") || path.startsWith("/.well-known/") ->
                    okta.dispatch(request)
                path == NotifierStandIn.PATH -> notifier.upgrade(request)
                path == WebPayStandIn.PATH -> webPay.dispatch(request)
                path.startsWith(PcMilerStandIn.PATH_PREFIX) -> pcMiler.dispatch(request)
                else -> backend.dispatch(request)
            } ?: StandInHttp.error(404, "NOT_FOUND", "No stand-in for ${request.method} $path")
        } catch (e: Exception) {
            state.log("error answering ${request.method} $path: $e")
            StandInHttp.error(500, "INTERNAL_ERROR", e.toString())
        }
    }
}

/** Starts the stand-in server alone (optional argument: the port), prints its URL and keeps running. */
fun main(args: Array<String>) {
    val server = StandInServer().start(args.firstOrNull()?.toIntOrNull() ?: 0)
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    println("Stand-in server at ${server.url}")
    while (true) Thread.sleep(60_000)
}

/** Small helpers the stand-ins share: one Gson, JSON answers, error bodies shaped like network/ErrorBody.kt. */
object StandInHttp {
    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun json(body: Any?, status: Int = 200): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    /** {name, error_code, message, code}, as network/ErrorBody reads it. */
    fun error(status: Int, name: String, message: String): MockResponse =
        json(linkedMapOf("name" to name, "error_code" to status.toString(), "message" to message, "code" to status), status)

    /** The {name, message, details} envelope most backend answers use. */
    fun envelope(details: Any?, message: String = "Success"): Map<String, Any?> =
        linkedMapOf("name" to "OK", "message" to message, "details" to details)

    /** The request path with empty segments dropped (the app names some URLs with "//"), percent-encoding kept. */
    fun path(request: RecordedRequest): String =
        "/" + (request.path ?: "/").substringBefore('?').split('/').filter { it.isNotEmpty() }.joinToString("/")

    /** The decoded path segments. */
    fun segments(request: RecordedRequest): List<String> =
        request.requestUrl?.pathSegments?.filter { it.isNotEmpty() } ?: emptyList()

    fun query(request: RecordedRequest, name: String): String? = request.requestUrl?.queryParameter(name)

    fun text(request: RecordedRequest): String = request.body.clone().readUtf8()

    fun jsonBody(request: RecordedRequest): JsonElement? =
        try { JsonParser.parseString(text(request)) } catch (e: Exception) { null }

    fun jsonObject(request: RecordedRequest): JsonObject = jsonBody(request)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    fun form(request: RecordedRequest): Map<String, String> = text(request).split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
    fun JsonObject.num(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()

    fun bearer(request: RecordedRequest): String? =
        request.getHeader("Authorization")?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()?.ifEmpty { null }

    /** The user id in an access token of the form at-<userId>-<random> (see OktaStandIn), else null. */
    fun userIdOf(token: String?): String? {
        if (token == null || !token.startsWith("at-") || token.lastIndexOf('-') <= 3) return null
        return token.substring(3, token.lastIndexOf('-')).ifEmpty { null }
    }
}
