// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no
// registry here serves: the push module configuration; it only keeps the values it is given.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig

class MarketingCloudConfig internal constructor(
    val applicationId: String?,
    val accessToken: String?,
    val senderId: String?,
    val marketingCloudServerUrl: String?,
    val notificationCustomizationOptions: NotificationCustomizationOptions?
) : PushModuleConfig {

    class Builder {
        private var applicationId: String? = null
        private var accessToken: String? = null
        private var senderId: String? = null
        private var marketingCloudServerUrl: String? = null
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null

        fun setApplicationId(applicationId: String): Builder = apply { this.applicationId = applicationId }

        fun setAccessToken(accessToken: String): Builder = apply { this.accessToken = accessToken }

        fun setSenderId(senderId: String): Builder = apply { this.senderId = senderId }

        fun setMarketingCloudServerUrl(url: String): Builder = apply { this.marketingCloudServerUrl = url }

        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions): Builder =
            apply { this.notificationCustomizationOptions = options }

        /**
         * The context is ignored and nothing is checked here, so any value never set stays null.
         * The SDK's build rejects a config that lacks required values.
         */
        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(
            applicationId, accessToken, senderId, marketingCloudServerUrl, notificationCustomizationOptions
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
