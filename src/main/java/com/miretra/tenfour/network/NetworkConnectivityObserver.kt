/*
 * Turns ConnectivityManager's default-network callbacks into a Flow of
 * ConnectivityObserver.Status. observe wraps one callback in a callbackFlow, and each callback
 * method sends its own status. Repeated statuses are dropped before they reach the collector.
 */
package com.miretra.tenfour.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Reports changes of the default network through ConnectivityManager's callback. Nothing is
 * emitted until the system reports a change; each collector registers its own callback, which is
 * removed when collection stops.
 */
class NetworkConnectivityObserver(
    private val context: Context
) : ConnectivityObserver {

    /**
     * Looked up once, from the context given when the observer is built.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * distinctUntilChanged collapses repeats, so Available, Available, Lost reaches the collector
     * as Available, Lost.
     */
    override fun observe(): Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // trySend does not suspend. If the channel buffer is full, the status is
                    // dropped rather than blocking the system's callback thread.
                    trySend(ConnectivityObserver.Status.Available)
                }

                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    trySend(ConnectivityObserver.Status.Losing)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    trySend(ConnectivityObserver.Status.Lost)
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    trySend(ConnectivityObserver.Status.Unavailable)
                }
            }
            connectivityManager.registerDefaultNetworkCallback(callback)
            // awaitClose keeps the flow open until the collector cancels. It then unregisters the
            // callback so that ConnectivityManager no longer holds it.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }.distinctUntilChanged()
    }
}
