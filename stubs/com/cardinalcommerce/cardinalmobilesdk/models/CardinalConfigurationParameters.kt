// Stand-in for the CardinalCommerce 3-D Secure SDK (com.cardinalcommerce), which no registry here
// serves: the SDK configuration; it only keeps the values set.
package com.cardinalcommerce.cardinalmobilesdk.models

import com.cardinalcommerce.cardinalmobilesdk.enums.CCADatabase
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import org.json.JSONArray

class CardinalConfigurationParameters {
    var environment: CardinalEnvironment? = null
    /** Milliseconds. */
    var requestTimeout: Int = 0
    /** Minutes. */
    var challengeTimeout: Int = 0
    var isEnableLogging: Boolean = false
    var renderType: JSONArray? = null
    var isLocationDataConsentGiven: Boolean = false
    var uiCustomization: UiCustomization? = null

    private var ccaUrlValue: CCADatabase? = null
    private var uiTypeValue: CardinalUiType? = null

    fun setCCAUrl(database: CCADatabase) {
        ccaUrlValue = database
    }

    fun getCCAUrl(): CCADatabase? = ccaUrlValue

    fun setUiType(uiType: CardinalUiType) {
        uiTypeValue = uiType
    }

    fun getUiType(): CardinalUiType? = uiTypeValue
}
