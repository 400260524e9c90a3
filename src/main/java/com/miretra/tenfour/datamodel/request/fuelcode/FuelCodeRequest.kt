package com.miretra.tenfour.datamodel.request.fuelcode

import com.google.gson.annotations.SerializedName

/**
 * originatorId (sent as PlatformId) is the only non-null field and is sent as 1 unless changed;
 * other fields start null.
 */
data class FuelCodeRequest(
    @SerializedName("TokenId")
    var TokenId: Int? = null,
    @SerializedName("Amount")
    var Amount: Float? = null,
    @SerializedName("LocationId")
    var LocationId: Int? = null,
    @SerializedName("LocationName")
    var LocationName: String?=null,
    @SerializedName("DeviceId")
    var DeviceId: String?=null,
    @SerializedName("PlatformId")
    var originatorId: Int = 1,
    @SerializedName("Product")
    var products: List<Product>?=null

)
