/*
 * Gson model that maps a carrier id to a Salesforce contact id; both are nullable strings.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class SalesforceContactIds(
    @SerializedName("carrier_id")
    var carrierId: String? = null,
    @SerializedName("salesforce_contact_id")
    var salesforceContactId: String? = null
)
