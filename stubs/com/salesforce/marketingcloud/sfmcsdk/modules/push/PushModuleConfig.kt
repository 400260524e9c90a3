// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no
// registry here serves: the push module's configuration type (MarketingCloudConfig is one).
package com.salesforce.marketingcloud.sfmcsdk.modules.push

interface PushModuleConfig
