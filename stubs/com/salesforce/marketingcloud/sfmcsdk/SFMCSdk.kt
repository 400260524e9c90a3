// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no
// registry here serves: one in-memory SDK instance that keeps its configuration, the contact key
// (profile id) and whether push was enabled; no network.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface

/** What [SFMCSdk.configure] reports; the stand-in always succeeds. */
class InitializationStatus(val isSuccess: Boolean)

class Identity internal constructor() {
    private var profileIdValue: String? = null

    /** The contact key last set. */
    val profileId: String? get() = profileIdValue

    fun setProfileId(profileId: String) {
        profileIdValue = profileId
    }
}

class SFMCSdk private constructor() {

    val identity: Identity = Identity()

    val pushModule: PushModuleInterface = PushModuleInterface()

    /** Hands the push module to [block] at once. */
    fun mp(block: (PushModuleInterface) -> Unit) {
        block(pushModule)
    }

    companion object {
        private val instance = SFMCSdk()

        /** The configuration last passed to [configure], or null before it. */
        var config: SFMCSdkModuleConfig? = null
            private set

        /** Keeps the configuration and reports success to [callback] at once. */
        @JvmStatic
        fun configure(
            context: Context,
            config: SFMCSdkModuleConfig,
            callback: (InitializationStatus) -> Unit
        ) {
            this.config = config
            callback(InitializationStatus(true))
        }

        /** Hands the single SDK instance to [block] at once, configured or not. */
        @JvmStatic
        fun requestSdk(block: (SFMCSdk) -> Unit) {
            block(instance)
        }

        /** The contact key last set through identity. */
        val profileId: String? get() = instance.identity.profileId

        /** Whether enablePush was called on the push message manager. */
        val isPushEnabled: Boolean get() = instance.pushModule.pushMessageManager.isPushEnabled
    }
}
