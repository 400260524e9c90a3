// Stand-in for the Plaid Link SDK (com.plaid.link), which no registry here serves: the
// Activity Result contract that opens Link. There is no Link UI: launching it hands back at once
// a success built from the handler's link token, and no activity is started.
package com.plaid.link

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkExitMetadata
import com.plaid.link.result.LinkResult
import com.plaid.link.result.LinkSuccess
import com.plaid.link.result.LinkSuccessMetadata

class FastOpenPlaidLink : ActivityResultContract<PlaidHandler, LinkResult>() {

    override fun createIntent(context: Context, input: PlaidHandler): Intent =
        Intent().putExtra(EXTRA_LINK_TOKEN, input.configuration.token)

    /** A success built from the token in [intent]; an exit with no error when there is none. */
    override fun parseResult(resultCode: Int, intent: Intent?): LinkResult {
        val token = intent?.getStringExtra(EXTRA_LINK_TOKEN)
            ?: return LinkExit(null, LinkExitMetadata(null))
        return successFor(token)
    }

    /** Answers without starting any activity. */
    override fun getSynchronousResult(
        context: Context,
        input: PlaidHandler
    ): SynchronousResult<LinkResult> = SynchronousResult(
        parseResult(Activity.RESULT_OK, createIntent(context, input))
    )

    private fun successFor(linkToken: String): LinkSuccess = LinkSuccess(
        publicToken = "public-standin-$linkToken",
        metadata = LinkSuccessMetadata(linkSessionId = "session-$linkToken")
    )

    companion object {
        private const val EXTRA_LINK_TOKEN = "com.plaid.link.LINK_TOKEN"
    }
}
