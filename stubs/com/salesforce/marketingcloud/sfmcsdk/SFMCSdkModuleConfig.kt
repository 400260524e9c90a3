// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no
// registry here serves: the SDK's module configuration; it only keeps the push module config.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: PushModuleConfig?) {

    class Builder {
        private var pushModuleConfig: PushModuleConfig? = null

        fun setPushModuleConfig(config: PushModuleConfig?): Builder = apply { pushModuleConfig = config }

        fun build(): SFMCSdkModuleConfig = SFMCSdkModuleConfig(pushModuleConfig)
    }
}
