/*
 * Holds one loyalty offer program as Gson maps it from snake_case JSON keys, keeping its dates as
 * raw strings and its limit and type as nested objects.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys absent from the JSON
 * leave fields null.
 */
data class LoyaltyOfferProgram(
    @SerializedName("offer_program_id")
    val offerProgramId: Int? = null,
    @SerializedName("offer_end_date")
    val offerEndDate: String? = null,
    @SerializedName("offer_eff_date")
    val offerEffDate: String? = null,
    @SerializedName("offer_limit")
    val offerLimit: LoyaltyOfferLimit? = null,
    @SerializedName("program_description")
    val programDescription: String? = null,
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("offer_type")
    val offerType: LoyaltyOfferType? = null
)
