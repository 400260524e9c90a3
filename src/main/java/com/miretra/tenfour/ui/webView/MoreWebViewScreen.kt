/*
 * Shows a web page in Compose by wrapping a platform WebView that has JavaScript enabled. The
 * factory builds the view once, and both factory and update load the given url.
 */
package com.miretra.tenfour.ui.webView

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun MoreWebViewScreen(url:String) {
    AndroidView(
        factory = {
            WebView(it).apply {
                this.settings.javaScriptEnabled = true
                this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A plain WebViewClient keeps link clicks loading inside this WebView rather than
                // opening another app.
                this.webViewClient = WebViewClient()
                this.loadUrl(url)
            }
        },
        update = {
            it.loadUrl(url)
        }
    )
}
