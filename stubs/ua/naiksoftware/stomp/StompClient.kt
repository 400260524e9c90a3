// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), which no registry here serves:
// a small STOMP 1.2 client over OkHttp's WebSocket with RxJava 2 streams (CONNECT, SUBSCRIBE,
// UNSUBSCRIBE, SEND, DISCONNECT, heart-beats).
package ua.naiksoftware.stomp

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import ua.naiksoftware.stomp.dto.LifecycleEvent
import ua.naiksoftware.stomp.dto.StompHeader
import ua.naiksoftware.stomp.dto.StompMessage
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class StompClient internal constructor(
    private val uri: String,
    private val handshakeHeaders: Map<String, String>?,
    private val okHttpClient: OkHttpClient
) {
    private val lock = Any()
    private val lifecycleEvents: FlowableProcessor<LifecycleEvent> =
        PublishProcessor.create<LifecycleEvent>().toSerialized()
    private val messages: FlowableProcessor<StompMessage> =
        PublishProcessor.create<StompMessage>().toSerialized()

    /** Live topic subscriptions, id to destination; (re)sent on every CONNECTED. */
    private val subscriptions = LinkedHashMap<String, String>()
    private val nextSubscriptionId = AtomicInteger()

    private var webSocket: WebSocket? = null
    @Volatile private var connected = false
    private var heartbeatTasks = CompositeDisposable()
    @Volatile private var lastServerActivity = 0L

    private var clientHeartbeat = 0
    private var serverHeartbeat = 0

    /** How often this client can send heart-beats, in ms (0: never). Takes effect on the next connect. */
    fun withClientHeartbeat(ms: Int): StompClient {
        clientHeartbeat = ms
        return this
    }

    /** How often this client wants heart-beats from the server, in ms (0: never). Takes effect on the next connect. */
    fun withServerHeartbeat(ms: Int): StompClient {
        serverHeartbeat = ms
        return this
    }

    fun lifecycle(): Flowable<LifecycleEvent> = lifecycleEvents

    /** Opens the WebSocket and sends CONNECT with [headers]; does nothing if a connection is open or opening. */
    @JvmOverloads
    fun connect(headers: List<StompHeader>? = null) {
        synchronized(lock) {
            if (webSocket != null) return
            val builder = Request.Builder().url(uri)
            handshakeHeaders?.forEach { (k, v) -> builder.addHeader(k, v) }
            val request = builder.build()
            webSocket = okHttpClient.newWebSocket(request, Listener(request.url.host, headers.orEmpty()))
        }
    }

    /** Sends DISCONNECT, closes the socket and emits CLOSED. */
    fun disconnect() {
        val ws: WebSocket
        synchronized(lock) {
            ws = webSocket ?: return
            if (connected) ws.send(StompMessage("DISCONNECT", emptyList(), "").compile())
            resetConnection()
        }
        ws.close(1000, null)
        lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.CLOSED))
    }

    /**
     * Subscribes to [destinationPath] on subscription (SUBSCRIBE now if connected, else on CONNECTED)
     * and emits the MESSAGE frames of that subscription; cancelling sends UNSUBSCRIBE.
     */
    fun topic(destinationPath: String): Flowable<StompMessage> = Flowable.defer {
        val id = nextSubscriptionId.getAndIncrement().toString()
        messages
            .filter { it.findHeader("subscription") == id }
            .doOnSubscribe {
                synchronized(lock) {
                    subscriptions[id] = destinationPath
                    if (connected) webSocket?.send(subscribeFrame(id, destinationPath))
                }
            }
            .doOnCancel {
                synchronized(lock) {
                    subscriptions.remove(id)
                    if (connected) {
                        webSocket?.send(StompMessage("UNSUBSCRIBE", listOf(StompHeader("id", id)), "").compile())
                    }
                }
            }
    }

    /** A SEND frame to [destinationPath], sent when the Completable is subscribed; fails if not connected. */
    fun send(destinationPath: String, data: String?): Completable = Completable.fromAction {
        val frame = StompMessage("SEND", listOf(StompHeader("destination", destinationPath)), data ?: "").compile()
        // This stub fails at once when no CONNECTED frame has arrived yet, unlike the library,
        // whose send waits until the connection is established and then sends the frame.
        val sent = synchronized(lock) { connected && webSocket?.send(frame) == true }
        if (!sent) throw IllegalStateException("STOMP client is not connected")
    }

    private fun subscribeFrame(id: String, destination: String): String = StompMessage(
        "SUBSCRIBE",
        listOf(StompHeader("id", id), StompHeader("destination", destination), StompHeader("ack", "auto")),
        ""
    ).compile()

    /** Call with [lock] held. */
    private fun resetConnection() {
        webSocket = null
        connected = false
        heartbeatTasks.dispose()
        heartbeatTasks = CompositeDisposable()
    }

    /** Call with [lock] held, on CONNECTED. */
    private fun startHeartbeats(ws: WebSocket, serverHeartBeatHeader: String?) {
        val parts = serverHeartBeatHeader?.split(',')?.map { it.trim().toLongOrNull() ?: 0L }
        val sx = parts?.getOrNull(0) ?: 0L
        val sy = parts?.getOrNull(1) ?: 0L
        val sendEvery = if (clientHeartbeat > 0 && sy > 0) maxOf(clientHeartbeat.toLong(), sy) else 0L
        val expectEvery = if (serverHeartbeat > 0 && sx > 0) maxOf(serverHeartbeat.toLong(), sx) else 0L
        if (sendEvery > 0) {
            heartbeatTasks.add(
                Observable.interval(sendEvery, sendEvery, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .subscribe { ws.send("\n") }
            )
        }
        if (expectEvery > 0) {
            // Some slack for network delay: fail after twice the negotiated interval of silence.
            heartbeatTasks.add(
                Observable.interval(expectEvery, expectEvery, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .subscribe {
                        val now = System.currentTimeMillis()
                        if (now - lastServerActivity > 2 * expectEvery) {
                            lastServerActivity = now
                            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT))
                        }
                    }
            )
        }
    }

    private inner class Listener(
        private val host: String,
        private val connectHeaders: List<StompHeader>
    ) : WebSocketListener() {

        /** Whether [ws] is still this client's socket; callbacks of a dropped socket are ignored. */
        private fun isCurrent(ws: WebSocket): Boolean = synchronized(lock) { webSocket === ws }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (!isCurrent(webSocket)) return
            lastServerActivity = System.currentTimeMillis()
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.OPENED))
            val headers = ArrayList<StompHeader>()
            headers += StompHeader("accept-version", "1.2")
            headers += StompHeader("host", host)
            headers += StompHeader("heart-beat", "$clientHeartbeat,$serverHeartbeat")
            headers += connectHeaders
            webSocket.send(StompMessage("CONNECT", headers, "").compile())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!isCurrent(webSocket)) return
            lastServerActivity = System.currentTimeMillis()
            for (frame in StompMessage.parseAll(text)) {
                when (frame.stompCommand) {
                    "CONNECTED" -> synchronized(lock) {
                        if (this@StompClient.webSocket !== webSocket) return
                        connected = true
                        startHeartbeats(webSocket, frame.findHeader("heart-beat"))
                        for ((id, destination) in subscriptions) webSocket.send(subscribeFrame(id, destination))
                    }
                    "MESSAGE" -> messages.onNext(frame)
                    "ERROR" -> lifecycleEvents.onNext(
                        LifecycleEvent(
                            LifecycleEvent.Type.ERROR,
                            Exception(frame.findHeader("message") ?: frame.payload.ifEmpty { "STOMP ERROR frame" })
                        )
                    )
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(lock) {
                if (this@StompClient.webSocket !== webSocket) return
                resetConnection()
            }
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.CLOSED))
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(lock) {
                if (this@StompClient.webSocket !== webSocket) return
                resetConnection()
            }
            val e = t as? Exception ?: Exception(t)
            lifecycleEvents.onNext(LifecycleEvent(LifecycleEvent.Type.ERROR, e))
        }
    }
}
