/*
 * Models a payment method response: an issue string and a list of stored payment tokens whose
 * fields Gson maps from snake_case JSON keys.
 */
package com.miretra.tenfour.ui.addpaymentmethod.data

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class PaymentMethodItem(
    val issue: String,
    val payload: List<Payload>
) {
    class Payload(
        @field:SerializedName("token_id") var token_id: Int,
        @field:SerializedName("userservice_id") var userservice_id: String? = null,
        @field:SerializedName("userprofile_id") var userprofile_id: String? = null,
        @field:SerializedName("create_date") var create_date: BigDecimal? = null,
        @field:SerializedName("last_4") var last_4: String? = null,
        @field:SerializedName("status") var status: String? = null,
        @field:SerializedName("paytype") var paytype: String? = null,
        @field:SerializedName("provider_id") var providerId: Int? = null,
        @field:SerializedName("is_default") var isDefault: Boolean = false
    )
}
