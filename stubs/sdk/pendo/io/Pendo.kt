// Stand-in for the Pendo SDK (sdk.pendo.io), which no registry here serves: it keeps what it is
// given so it can be read back; no network, no UI.
package sdk.pendo.io

import android.content.Context
import androidx.navigation.NavController

object Pendo {

    class PendoOptions private constructor(val additionalOptions: Map<String, Any>) {
        class Builder {
            private var additionalOptions: Map<String, Any> = emptyMap()

            fun setAdditionalOptions(options: Map<String, Any>): Builder {
                additionalOptions = options.toMap()
                return this
            }

            fun build(): PendoOptions = PendoOptions(additionalOptions)
        }
    }

    /** One call to [track]. */
    data class TrackedEvent(val name: String, val properties: Map<String, Any>?)

    var appKey: String? = null
        private set
    var options: PendoOptions? = null
        private set
    private var debugModeValue = false
    val debugMode: Boolean get() = debugModeValue

    var visitorId: String? = null
        private set
    var accountId: String? = null
        private set
    private var visitorDataValue: Map<String, Any>? = null
    val visitorData: Map<String, Any>? get() = visitorDataValue
    var accountData: Map<String, Any>? = null
        private set

    /** Every tracked event, oldest first. */
    val trackedEvents: MutableList<TrackedEvent> = mutableListOf()

    private var navControllerValue: NavController? = null
    val composeNavigationController: NavController? get() = navControllerValue

    /** Keeps the key and options, then calls [callback] at once. */
    @JvmStatic
    fun setup(context: Context, appKey: String, options: PendoOptions?, callback: (() -> Unit)?) {
        this.appKey = appKey
        this.options = options
        callback?.invoke()
    }

    @JvmStatic
    fun setDebugMode(enabled: Boolean) {
        debugModeValue = enabled
    }

    @JvmStatic
    fun startSession(
        visitorId: String?,
        accountId: String?,
        visitorData: Map<String, Any>?,
        accountData: Map<String, Any>?
    ) {
        this.visitorId = visitorId
        this.accountId = accountId
        this.visitorDataValue = visitorData?.toMap()
        this.accountData = accountData?.toMap()
    }

    /**
     * Only records the event in memory, where the Pendo SDK sends it to Pendo's servers.
     */
    @JvmStatic
    fun track(name: String, properties: Map<String, Any>?) {
        trackedEvents.add(TrackedEvent(name, properties?.toMap()))
    }

    @JvmStatic
    fun setVisitorData(visitorData: Map<String, Any>?) {
        visitorDataValue = visitorData?.toMap()
    }

    @JvmStatic
    fun setComposeNavigationController(navController: NavController?) {
        navControllerValue = navController
    }
}
