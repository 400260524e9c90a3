// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), which no registry here serves:
// the factory for a STOMP 1.2 client over OkHttp's WebSocket.
package ua.naiksoftware.stomp

import okhttp3.OkHttpClient

object Stomp {

    enum class ConnectionProvider { OKHTTP }

    private val sharedOkHttpClient: OkHttpClient by lazy { OkHttpClient() }

    /** [connectHttpHeaders] go on the WebSocket handshake request. */
    @JvmStatic
    @JvmOverloads
    fun over(
        connectionProvider: ConnectionProvider,
        uri: String,
        connectHttpHeaders: Map<String, String>? = null
    ): StompClient = when (connectionProvider) {
        ConnectionProvider.OKHTTP -> StompClient(uri, connectHttpHeaders, sharedOkHttpClient)
    }
}
