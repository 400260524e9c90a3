// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no
// registry here serves: the push module, whose push message manager keeps an enabled flag.
package com.salesforce.marketingcloud.sfmcsdk.modules.push

class PushModuleInterface internal constructor() {
    val pushMessageManager: PushMessageManager = PushMessageManager()
}

class PushMessageManager internal constructor() {
    var isPushEnabled: Boolean = false
        private set

    fun enablePush() {
        isPushEnabled = true
    }
}
