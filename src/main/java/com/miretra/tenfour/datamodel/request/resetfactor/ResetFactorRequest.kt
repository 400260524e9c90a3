/*
 * Request body naming the factor type to reset; may be null.
 */
package com.miretra.tenfour.datamodel.request.resetfactor

import com.google.gson.annotations.SerializedName

data class ResetFactorRequest (
    @SerializedName("factor_type") var factorType: String? = null
)
