/*
 * Holds user metadata read by Gson, which maps the snake_case JSON keys to these properties; the
 * saved settings are a nested class.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class UserMeta (
    @SerializedName("salesforce_lead_id")
        var salesforceLeadId: String? = null,
    @SerializedName("user_saved_settings")
        var userSavedSettings: UserSavedSettings? = null,
    @SerializedName("salesforce_contact_ids")
        var salesforceContactIds: ArrayList<SalesforceContactIds> = arrayListOf()
) {
    /**
     * Gson matches these JSON keys to the property names as written, because none of them has a
     * SerializedName.
     */
    class UserSavedSettings (
            var viewedLoyaltyTooltip: Boolean?,
            var viewedLoyaltyThreeSteps: Boolean?,
            var lastInvoiceID: Int?,
            var transactionCount: Int?
    )
}
