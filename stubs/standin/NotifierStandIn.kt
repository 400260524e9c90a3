// Stand-in for the app's STOMP notifier (wss://streamnotifier.example/notifier-guide-websocket, see
// network/WebSocketClient.kt), which this machine can't reach: the server side of STOMP 1.2 over the
// stand-in server's WebSocket (CONNECT, SUBSCRIBE, UNSUBSCRIBE, SEND, DISCONNECT; no heart-beats).
package standin

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class NotifierStandIn(private val state: StandInState) {

    private class Frame(val command: String, val headers: Map<String, String>, val body: String)

    private class Subscription(val socket: WebSocket, val id: String, val destination: String)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val counter = AtomicInteger()

    /** Answers the WebSocket handshake; the socket then speaks STOMP. */
    fun upgrade(request: RecordedRequest): MockResponse {
        val who = StandInHttp.userIdOf(StandInHttp.bearer(request))?.let(state::userById)?.email ?: "an unknown user"
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                for (frame in parse(text)) handle(webSocket, frame, who)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                drop(webSocket)
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = drop(webSocket)

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(webSocket)
        })
    }

    /** Sends a MESSAGE frame with [body] to every subscriber of [destination]; returns how many got it. */
    fun publish(destination: String, body: String): Int {
        val targets = subscriptions.filter { it.destination == destination }
        for (s in targets) {
            val n = counter.incrementAndGet()
            s.socket.send(frame("MESSAGE", linkedMapOf(
                "destination" to destination, "subscription" to s.id, "message-id" to "msg-$n",
                "receipt-id" to "rcpt-$n", "content-type" to "application/json",
            ), body))
        }
        state.log("notifier: MESSAGE to $destination (${targets.size} subscriber(s)): $body")
        return targets.size
    }

    /** How many subscriptions [destination] has now. */
    fun subscriberCount(destination: String): Int = subscriptions.count { it.destination == destination }

    private fun handle(ws: WebSocket, f: Frame, who: String) {
        // CONNECT is answered with version 1.2 whatever accept-version lists, and a SEND frame is
        // only logged and reaches no subscriber, whereas a STOMP 1.2 server negotiates the version
        // and delivers a SEND to the destination's subscribers.
        when (f.command) {
            "CONNECT", "STOMP" -> ws.send(frame("CONNECTED", linkedMapOf("version" to "1.2", "heart-beat" to "0,0", "server" to "standin-notifier"), ""))
            "SUBSCRIBE" -> {
                val id = f.headers["id"]
                val destination = f.headers["destination"]
                if (id == null || destination == null) return error(ws, "SUBSCRIBE needs id and destination")
                subscriptions += Subscription(ws, id, destination)
            }
            "UNSUBSCRIBE" -> subscriptions.removeAll { it.socket === ws && it.id == f.headers["id"] }
            "SEND" -> state.log("notifier: SEND to ${f.headers["destination"]} from $who: ${f.body}")
            "DISCONNECT" -> {
                f.headers["receipt"]?.let { ws.send(frame("RECEIPT", linkedMapOf("receipt-id" to it), "")) }
                drop(ws)
                ws.close(1000, null)
                return
            }
            else -> return error(ws, "Unknown command ${f.command}")
        }
        f.headers["receipt"]?.let { ws.send(frame("RECEIPT", linkedMapOf("receipt-id" to it), "")) }
    }

    /**
     * The socket stays open after an ERROR frame here, whereas STOMP 1.2 has the server close the
     * connection right after sending ERROR.
     */
    private fun error(ws: WebSocket, message: String) {
        ws.send(frame("ERROR", linkedMapOf("message" to message), ""))
    }

    private fun drop(ws: WebSocket) {
        subscriptions.removeAll { it.socket === ws }
    }

    private fun frame(command: String, headers: Map<String, String>, body: String): String {
        val escape = command != "CONNECTED"
        val sb = StringBuilder(command).append('\n')
        for ((k, v) in headers) sb.append(if (escape) esc(k) else k).append(':').append(if (escape) esc(v) else v).append('\n')
        return sb.append('\n').append(body).append('\u0000').toString()
    }

    private fun esc(s: String) = s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(":", "\\c")

    private fun unesc(s: String) = Regex("\\\\(.)").replace(s) {
        when (it.groupValues[1]) { "n" -> "\n"; "r" -> "\r"; "c" -> ":"; "\\" -> "\\"; else -> it.value }
    }

    /** Frames in a WebSocket message; lone end-of-lines (heart-beats) yield none. Bodies end at the NUL. */
    private fun parse(text: String): List<Frame> {
        val out = ArrayList<Frame>()
        var rest = text
        while (true) {
            rest = rest.trimStart('\n', '\r')
            if (rest.isEmpty()) break
            // A content-length header is never read here, whereas in STOMP 1.2 it sets the body
            // length and lets a body hold NUL octets.
            val nul = rest.indexOf('\u0000').let { if (it < 0) rest.length else it }
            val raw = rest.substring(0, nul)
            rest = if (nul < rest.length) rest.substring(nul + 1) else ""
            val crlf = raw.indexOf("\r\n\r\n").let { it >= 0 && (raw.indexOf("\n\n") < 0 || it < raw.indexOf("\n\n")) }
            val headEnd = raw.indexOf(if (crlf) "\r\n\r\n" else "\n\n")
            val head = if (headEnd < 0) raw else raw.substring(0, headEnd)
            val body = if (headEnd < 0) "" else raw.substring(headEnd + if (crlf) 4 else 2)
            val lines = head.split('\n').map { it.trimEnd('\r') }
            val command = lines.first()
            val escape = command != "CONNECT" && command != "STOMP"
            val headers = LinkedHashMap<String, String>()
            for (l in lines.drop(1)) {
                val c = l.indexOf(':')
                if (c <= 0) continue
                val k = if (escape) unesc(l.substring(0, c)) else l.substring(0, c)
                if (k !in headers) headers[k] = if (escape) unesc(l.substring(c + 1)) else l.substring(c + 1)
            }
            out += Frame(command, headers, body)
        }
        return out
    }

    companion object {
        const val PATH = "/notifier-guide-websocket"
    }
}
