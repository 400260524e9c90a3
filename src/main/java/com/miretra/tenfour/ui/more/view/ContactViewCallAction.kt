package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

// view action lambda
fun ContactViewCallAction(
    context: Context,
    senderCall: String
): () -> Unit = {
    OpenAndCallUs(
        context,
        senderCall
    )
    AnalyticsManager.sendCallUsClickEvent()
}
