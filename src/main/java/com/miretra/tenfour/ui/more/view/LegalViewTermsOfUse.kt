package com.miretra.tenfour.ui.more.view

import android.content.Context
import kotlin.jvm.internal.Ref

// view lambda for Terms Of Use
fun LegalViewTermsOfUse(
    webContext: Context,
    termsCondLabel: Ref.ObjectRef<String>,
    touURL: String
): () -> Unit = {
    openMoreWebViewScreen(
        webContext,
        termsCondLabel.element,
        touURL
    )
}
