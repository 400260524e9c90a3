package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.datamodel.response.user.UserResponse

//view lambda
fun ContactViewSendEmail(
    user: UserResponse,
    supportEmail: String,
    clientID: String,
    context: Context
): (point: Int) -> Unit = { _ ->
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
