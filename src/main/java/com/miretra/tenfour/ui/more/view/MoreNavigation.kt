package com.miretra.tenfour.ui.more.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.miretra.tenfour.ui.invitefriend.view.InviteFriendActivity
import android.net.Uri
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.webView.MoreWebViewActivity

/**
 * Opens the in-app web view with the given title and page.
 */
fun openMoreWebViewScreen(context: Context, title: String, url: String) {
    val intent = Intent(context, MoreWebViewActivity::class.java)
    intent.putExtra("screenTitle", title)
    intent.putExtra("webviewUrl", url)
    context.startActivity(intent)
}

fun openInviteFriendScreen(context: Context) {
    context.startActivity(Intent(context, InviteFriendActivity::class.java))
}

fun openHowItWorksScreen(context: Context) {
    context.startActivity(Intent(context, HowItWorksActivity::class.java))
}

/**
 * The feedback survey is shown by the analytics SDK when it receives the feedback event.
 */
fun openShareWithUsScreen() {
    AnalyticsManager.sendFeedbackClickEvent()
}

/**
 * Opens the dialer with the support number filled in; the user places the call.
 */
fun OpenAndCallUs(context: Context, number: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
    context.startActivity(intent)
}

/**
 * Opens a mail app addressed to support, with the user's details in the body so support can find
 * the account.
 */
fun OpenMail(
    userName: String,
    phoneNumber: String,
    supportEmail: String,
    userEmail: String,
    clientID: String,
    context: Context
) {
    val body = context.getString(R.string.more_email_content) + "\n\n" +
            userName + "\n" +
            phoneNumber + "\n" +
            userEmail + "\n" +
            clientID
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_email_subject))
    intent.putExtra(Intent.EXTRA_TEXT, body)
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.more_email_us)))
}

/**
 * The session is already cleared; this starts the app again from MainActivity, which routes to
 * login, and drops the signed-in screens from the back stack.
 */
fun cleanupAndReturnToLogin(context: Context) {
    val intent = Intent(context, MainActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    context.startActivity(intent)
    (context as? Activity)?.finish()
}
