package com.miretra.tenfour.datamodel.response.points

import com.google.gson.annotations.SerializedName

/**
 * How many points one loyalty point type (e.g. a referral) is worth.
 */
data class PointsResponse(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("details")
    var details: Details? = null
) {
    data class Details(
        @SerializedName("point_name")
        var pointName: String? = null,

        @SerializedName("point_value")
        var pointValue: Int? = null
    )
}
