package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

//view lambda
fun ContactViewCall(
    context: Context,
    senderCall: String
): (point: Int) -> Unit = {
    OpenAndCallUs(
        context,
        senderCall
    )
    AnalyticsManager.sendCallUsClickEvent()
}
