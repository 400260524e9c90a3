/*
 * Link-click callback that opens the web view screen with the privacy policy label and URL.
 */
package com.miretra.tenfour.ui.waitlist.view

import android.content.Context
import com.miretra.tenfour.ui.more.view.openMoreWebViewScreen
import kotlin.jvm.internal.Ref

class OpenPrivacyPolicyLink(
    private val context: Context,
    private val privacyPolicyLabel: Ref.ObjectRef<String>,
    private val ppURL: String
) : Function1<String, Unit> {
    /**
     * The clicked link text is ignored; the label is read from the shared reference at click time,
     * so later updates to it are used.
     */
    override fun invoke(link: String) {
        openMoreWebViewScreen(
            context,
            privacyPolicyLabel.element,
            ppURL
        )
    }
}
