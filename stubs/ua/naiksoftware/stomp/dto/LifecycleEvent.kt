// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), which no registry here serves:
// a change in the state of the STOMP connection.
package ua.naiksoftware.stomp.dto

class LifecycleEvent @JvmOverloads constructor(
    val type: Type,
    private val exception: Exception? = null
) {
    enum class Type { OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT }

    /** The cause of an ERROR event; other events carry a placeholder naming their type. */
    fun getException(): Exception = exception ?: IllegalStateException("No exception for lifecycle event $type")

    override fun toString(): String = "LifecycleEvent($type, $exception)"
}
