/*
 * Gson model of one loyalty offer applied to a transaction. It carries the offer and its program,
 * the transaction id, the original and new amounts, the original units, the savings and the date
 * the offer was used. Every field is nullable and defaults to null.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyOfferDetails(
    @SerializedName("offer_id") val offerId: Int? = null,
    @SerializedName("offer_program") val offerProgram: LoyaltyOfferProgram? = null,
    @SerializedName("trans_id") val transId: Long? = null,
    @SerializedName("savings_applied") val savingsApplied: Int? = null,
    @SerializedName("new_trans_amt") val newTransAmt: Double? = null,
    @SerializedName("orig_trans_units") val origTransUnits: Int? = null,
    @SerializedName("offer_used_date") val offerUsedDate: String? = null,
    @SerializedName("orig_trans_amt") val origTransAmt: Double? = null,
    @SerializedName("user_service_id") val userServiceId: String? = null
)
