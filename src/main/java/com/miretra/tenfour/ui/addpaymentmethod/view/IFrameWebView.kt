/*
 * Shows a payment form page in a WebView inside Compose and checks the result each time a page
 * finishes loading. On a URL with a query, it first fills the user identifier into the form. It
 * then reads the reason_value element: any content is matched to an error label, passed to
 * callback.onError, and the page goes back. No element on a URL without a query counts as success.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.miretra.tenfour.base.AppsFlyerManager
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun IFrameWebView(
    context: Context,
    origUrl: String,
    callback: WebviewCallback,
    userIdentifiable: String,
) {

    // lateinit because the client below refers to the view before it exists; it is assigned at the
    // end of setup, before AndroidView attaches it, so every page callback sees it set.
    lateinit var webView: WebView
    val newWebView = WebView(context).apply {
        Log.d("IFRAME:;", "URL1::" + origUrl)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                Log.d("IFRAME:;", "URL2::" + url)
                // JavaScript is switched on only here, after a page has finished loading.
                this@apply.settings.javaScriptEnabled = true
                // Only a URL containing "?" gets the identifier written into the cdata1 field.
                if(webView.url?.contains("?") == true) {
                    // Quote the value as a JS string literal so it cannot break out of the script
                    webView.evaluateJavascript("document.getElementById('cdata1').value=${JSONObject.quote(userIdentifiable)};",
                        null)
                }
                // The result arrives as a JSON-encoded string, and a missing element gives the
                // text "null".
                webView.evaluateJavascript("var scrape = function(){ return document.getElementById('reason_value').innerHTML }; scrape();") {
                    Log.d("IFRAME:;", "URL Result::" + it)
                    if (it != "null") {
                        // Checks run in the order name, card, expiry and the first match wins, so
                        // text holding several codes reports only one; text with none of them
                        // becomes "generic error".
                        val nameErrorIndex = it.indexOf("1000470009")
                        val cardErrorIndex = it.indexOf("1102600009")
                        val expireErrorIndex = it.indexOf("1102690001")
                        if (nameErrorIndex >= 0)  {
                            callback.onError("name error")
                            Log.d("REPORT","name error")
                            // name error
                        } else if (cardErrorIndex >= 0) {
                            callback.onError("card error")
                            Log.d("REPORT","card error")
                            // card error
                        } else if (expireErrorIndex >= 0) {
                            callback.onError("exp error")
                            Log.d("REPORT","exp error")
                            // expire date error
                        }else{
                            callback.onError("generic error")
                            Log.d("REPORT","generic error")
                        }
                        // Returns to the previous page after reporting the error.
                        webView.evaluateJavascript("history.back();", null)
                    } else {
                        // A null URL yields null rather than false, so no success is reported in
                        // that case.
                        if (webView.url?.contains("?") == false) {
                            Log.d("REPORT","SUCCESS")
                            callback.onSuccess()
                            AppsFlyerManager.sendPaymentCompleteEvent(context)
                        }
                    }

                }

            }
        }
    }
    webView = newWebView

    // Keyed on origUrl so the same update lambda is reused across recompositions until the URL
    // changes.
    val loadUrl = remember(origUrl) {
        { v: WebView -> v.loadUrl(origUrl) }
    }

    AndroidView(
        factory = { webView },
        modifier = Modifier.fillMaxSize(),
        update = loadUrl
    )

}
