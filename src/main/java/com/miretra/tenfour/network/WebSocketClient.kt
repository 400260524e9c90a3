/*
 * Runs one STOMP-over-WebSocket session on OkHttp, with a bearer Authorization header, that
 * listens on a per-user topic and hands a single final status to an IWebSocketListener. The two
 * connect methods follow the same steps: reset the held subscriptions, watch lifecycle events,
 * subscribe to a topic made from a prefix plus userID, then connect. Each topic message that has a
 * receipt-id header is acknowledged, then its JSON payload is parsed with Gson. When the status is
 * one that ends the session, the client disconnects and then notifies the listener. All
 * subscriptions are held in a CompositeDisposable, which is replaced on every connect and on
 * CLOSED.
 */
package com.miretra.tenfour.network

import android.util.Log
import com.google.gson.Gson
import com.miretra.tenfour.base.PreferencesManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ua.naiksoftware.stomp.Stomp
import ua.naiksoftware.stomp.StompClient
import ua.naiksoftware.stomp.dto.LifecycleEvent

class WebSocketClient(
    private val webSocketListener: IWebSocketListener,
    val bearerToken: String,
    val userID: String?,
    val preferencesManager: PreferencesManager
) {
    /**
     * Null only until init runs; after that, resetSubscriptions always leaves a fresh, undisposed
     * instance here.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Built once from the constructor token, so a new access token needs a new WebSocketClient.
     */
    val map: Map<String, String> = mutableMapOf("Authorization" to "Bearer $bearerToken")
    /**
     * Created once per instance, so both connect methods and disconnectStomp act on this same
     * client.
     */
    private var stompClient: StompClient =
        Stomp.over(
            Stomp.ConnectionProvider.OKHTTP,
            HostOverride.apply("wss://streamnotifier.example/notifier-guide-websocket"),
            map
        )

    init {
        // Makes compositeDisposable non-null before the first connect, so the later add calls are
        // not silently skipped by the safe call.
        resetSubscriptions()
    }

    fun disconnectStomp() {
        stompClient.disconnect()
    }

    // Connect to Stomp connection and subscribe to the dynamic topic for the fuel availability status.
    fun connectStomp() {
        // Sets the heartbeat intervals in milliseconds on the shared client; this must happen
        // before connect is called.
        stompClient.withClientHeartbeat(5000).withServerHeartbeat(1000)
        // Drops subscriptions from any earlier connect, so calling connect again does not stack a
        // second set of message handlers.
        resetSubscriptions()
        // Subscribe to Stomp lifecycle events and do something when they occur.
        val lifecycleDisposable = stompClient.lifecycle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { lifecycleEvent ->
                when (lifecycleEvent.type) {
                    LifecycleEvent.Type.OPENED -> {
                        Log.e(TAG, "Stomp connection opened")
                    }
                    LifecycleEvent.Type.ERROR -> {
                        Log.e(TAG, "Stomp connection error " + lifecycleEvent.getException().message)
                    }
                    LifecycleEvent.Type.CLOSED -> {
                        // Disposes every held subscription, this lifecycle one included, so
                        // nothing more arrives until a connect method subscribes again.
                        resetSubscriptions()
                    }
                    LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> {
                        Log.e(TAG, "Stomp failed server heartbeat")
                    }
                    else -> {
                        Log.e(TAG, "Unhandled lifecycle event")
                    }
                }
            }
        compositeDisposable?.add(lifecycleDisposable)

        // Receive Fuel Availability Status messages based on the specified Topic.
        val topicDisposable = stompClient.topic("$SUBSCRIBE_PATH$userID")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topicMessage ->
                val receiptId: String? = topicMessage.findHeader(RECEIPT_KEY)
                // Only messages that carry a receipt-id header are acknowledged, and the id itself
                // is sent as the ack body.
                if (receiptId != null) {
                    stompClient.send(ACK_RESPONSE_PATH, receiptId)
                        .subscribe({}) { throwable -> Log.e(TAG, "Error sending ack", throwable) }
                }
                val fuelCodeStatus =
                    Gson().fromJson(topicMessage.payload, FuelCodeStatus::class.java)
                // Both parts must hold: the status is exactly "Used" (case-sensitive), and the
                // fuel code stored in preferences matches the message. For example, with stored
                // code 1234, the message {fuelcode:1234, status:"Used"} ends the session, while
                // "Used" for 5678 is ignored and the socket stays open.
                if (fuelCodeStatus.status == PUMP_STATUS_USED && preferencesManager.getFuelCode().code == fuelCodeStatus.fuelcode) {
                    // Disconnecting before the callback means the listener is told only once, for
                    // the matching code.
                    disconnectStomp()
                    webSocketListener.showFuelCodeReadyStatus(fuelCodeStatus.status)
                }
            }) { throwable -> Log.e(TAG, "Error on subscribe topic", throwable) }
        compositeDisposable?.add(topicDisposable)
        // Connect is called last, so the lifecycle and topic handlers are already in place when
        // the first frames arrive.
        stompClient.connect()
    }

    // Connect to Stomp connection and subscribe to the dynamic topic for the add payment status.
    fun connectStompForAddPayment() {
        // Same steps as connectStomp, but on the add-payment topic, and with a different rule for
        // ending the session.
        stompClient.withClientHeartbeat(5000).withServerHeartbeat(1000)
        resetSubscriptions()
        // Subscribe to Stomp lifecycle events and do something when they occur.
        val lifecycleDisposable = stompClient.lifecycle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { lifecycleEvent ->
                when (lifecycleEvent.type) {
                    LifecycleEvent.Type.OPENED -> {
                        Log.e(TAG, "Stomp connection opened")
                    }
                    LifecycleEvent.Type.ERROR -> {
                        Log.e(TAG, "Stomp connection error " + lifecycleEvent.getException().message)
                    }
                    LifecycleEvent.Type.CLOSED -> {
                        resetSubscriptions()
                    }
                    LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT -> {
                        Log.e(TAG, "Stomp failed server heartbeat")
                    }
                    else -> {
                        Log.e(TAG, "Unhandled lifecycle event")
                    }
                }
            }
        compositeDisposable?.add(lifecycleDisposable)

        // Receive Add Payment Status messages based on the specified Topic.
        val topicDisposable = stompClient.topic("$SUBSCRIBE_PATH_ADD_PAYMENT$userID")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ topicMessage ->
                val receiptId: String? = topicMessage.findHeader(RECEIPT_KEY)
                if (receiptId != null) {
                    stompClient.send(ACK_RESPONSE_PATH, receiptId)
                        .subscribe({}) { throwable -> Log.e(TAG, "Error sending ack", throwable) }
                }
                val addPaymentStatus =
                    Gson().fromJson(topicMessage.payload, AddPaymentStatus::class.java)
                // Unlike the fuel case, any non-empty status ends the session; the listener
                // decides what the text means. Gson fills fields by reflection, so a payload
                // without a status leaves it null despite the non-null type, and isNullOrEmpty
                // covers that.
                if (!addPaymentStatus.status.isNullOrEmpty()) {
                    disconnectStomp()
                    webSocketListener.showAddPaymentStatus(addPaymentStatus.status)
                }
            }) { throwable -> Log.e(TAG, "Error on subscribe topic", throwable) }
        compositeDisposable?.add(topicDisposable)
        stompClient.connect()
    }

    /**
     * A new instance is needed because a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private fun resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable!!.dispose()
        }
        compositeDisposable = CompositeDisposable()
    }

    /**
     * The field names must match the JSON keys exactly, because Gson maps fields by name;
     * location_id and user are parsed but not read here.
     */
    data class FuelCodeStatus(
        val fuelcode: Int,
        val location_id: Int,
        val user: String,
        val status: String
    )

    data class AddPaymentStatus(val userid: String, val tokenid: Int, val status: String)

    companion object {
        private const val TAG = "WebSocketClient"
        const val SUBSCRIBE_PATH = "/topic/fuelcode/"
        const val SUBSCRIBE_PATH_ADD_PAYMENT = "/topic/firstmile/"
        const val ACK_RESPONSE_PATH = "/app/ack"
        const val ERROR_PATH = "/topic/queue/errors"
        const val RECEIPT_KEY = "receipt-id"
        const val PUMP_STATUS_USED = "Used"
        /**
         * These are the status texts a listener may compare against; this client passes any
         * non-empty status through unchanged.
         */
        const val ADD_PAYMENT_SUCCESS = "Payment loaded with success"
        const val ADD_PAYMENT_FAILURE = "Payment load failed"
    }
}
