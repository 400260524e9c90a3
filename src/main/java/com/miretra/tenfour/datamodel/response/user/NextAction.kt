package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

/**
 * This class holds the details of the next action.
 */
data class NextAction(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("details")
    var details: NextActionDetail? = NextActionDetail()
)
