/*
 * Request body pairing an offer program ID with a user service ID.
 */
package com.miretra.tenfour.datamodel.request.loyalty

import com.google.gson.annotations.SerializedName

data class PostOfferRequest (
    @SerializedName("offer_program_id")
    var offerProgramId: Int,
    @SerializedName("user_service_id")
    var userServiceId: String
)
