package com.miretra.tenfour.datamodel.response.payment

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem

/**
 * The saved payment methods (openloops tokens) in the usual name/message/details envelope;
 * details carries the issue text and the list of payment methods.
 */
data class PaymentInfo(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("details")
    var details: PaymentMethodItem? = null
)
