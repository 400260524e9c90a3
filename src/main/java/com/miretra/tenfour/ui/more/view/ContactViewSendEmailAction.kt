package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.datamodel.response.user.UserResponse

// view action lambda
fun ContactViewSendEmailAction(
    user: UserResponse,
    supportEmail: String,
    clientID: String,
    context: Context
): () -> Unit = {
    val userName = user.user?.fullUserName ?: ""
    val phoneNum = user.user?.cellNumber ?: ""
    val userEmail = user.user?.email ?: ""
    OpenMail(
        userName,
        phoneNum,
        supportEmail,
        userEmail,
        clientID,
        context
    )
    AnalyticsManager.sendEmailUsClickEvent()
}
