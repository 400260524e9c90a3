package com.miretra.tenfour.ui.more.view

import android.content.Context
import kotlin.jvm.internal.Ref

// view lambda for Privacy Policy
fun LegalViewPrivacyPolicy(
    webContext: Context,
    privacyPolicyLabel: Ref.ObjectRef<String>,
    ppURL: String
): () -> Unit = {
    openMoreWebViewScreen(
        webContext,
        privacyPolicyLabel.element,
        ppURL
    )
}
