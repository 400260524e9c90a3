/*
 * Request body carrying only the identity verification id to review.
 */
package com.miretra.tenfour.datamodel.request.plaid

import com.google.gson.annotations.SerializedName

data class PlaidReviewRequest(
    @SerializedName("identityVerificationId")
    var identityVerificationId: String? = null
)
