/*
 * Drives an off-screen WebView that loads a form page, fills the form's fields by script and
 * submits it. The init block picks one of two setups. The plain setup installs a WebViewClient
 * that, after every page load, scrapes the element 'reason_value' and reports the outcome to the
 * callback. The web-socket setup only enables JavaScript and loads the URL, so it reports nothing
 * through the callback. submitForm must run after the page has loaded, because insertValue and
 * doSubmit look elements up by id in whatever document is current.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

class HiddenWebView(
    val context: Context,
    val url: String,
    val callback: WebviewCallback,
    val isWebSocketEnable: Boolean
) {
    /**
     * Assigned in init by whichever setup runs, so every public method can use it without a null
     * check.
     */
    private lateinit var webView: WebView

    init {
        if (isWebSocketEnable) {
            setHiddenWebViewForWebSocket(this.url)
        } else {
            setHiddenWebView(this.url)
        }
    }

    private fun setHiddenWebView(url: String) {
        webView = WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webViewClient = object : WebViewClient() {
                // Runs after every load, including the page reached by submitting the form and the
                // one reached by history.back().
                override fun onPageFinished(view: WebView, url: String) {
                    // The script's result arrives JSON-encoded, so a missing 'reason_value'
                    // element comes back as the text null.
                    webView.evaluateJavascript("var scrape = function(){ return document.getElementById('reason_value').innerHTML }; scrape();") {
                        if (it == "null") {
                            // A null result counts as success only when the current URL has no
                            // '?'. A null result on a URL with a query string reports nothing.
                            if (webView.url?.contains("?") == false) {
                                Log.d("REPORT", "SUCCESS")
                                callback.onSuccess()
                            }
                        } else {
                            // Each code is searched for anywhere in the scraped text. The when
                            // below checks them in a fixed order, so if several codes appear, only
                            // the first match in the order sIndex, cIndex, eIndex is reported.
                            val sIndex = it.indexOf("1000470009")
                            val cIndex = it.indexOf("1102600009")
                            val eIndex = it.indexOf("1102690001")

                            when {
                                sIndex >= 0 -> {
                                    callback.onError("name error")
                                    Log.d("REPORT", "name error")
                                }
                                cIndex >= 0 -> {
                                    callback.onError("card error")
                                    Log.d("REPORT", "card error")

                                }
                                eIndex >= 0 -> {
                                    callback.onError("exp error")
                                    Log.d("REPORT", "exp error")
                                }
                                else -> {
                                    callback.onError("generic error")
                                    Log.d("REPORT", "generic error")
                                }
                            }

                            // Runs after every error branch to return to the previous page, which
                            // triggers onPageFinished again.
                            webView.evaluateJavascript("history.back();", null)
                        }
                    }
                }
            }
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    }

    private fun setHiddenWebViewForWebSocket(url: String) {
        webView = WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    }

    /**
     * Each field is written in its own script call, in this order, and doSubmit is queued last so
     * the form is submitted after every value has been inserted.
     */
    fun submitForm(
        userIdentifiable: String,
        zip: String,
        state: String,
        city: String,
        street1: String,
        street2: String,
        cvv: String,
        year: String,
        month: String,
        nameOnCard: String,
        cardNumber: String
    ) {
        insertValue("cdata1", userIdentifiable)
        insertValue("ci_billzip", zip)
        insertValue("ci_billstate", state)
        insertValue("ci_billcity", city)
        insertValue("ci_billaddr2", street2)
        insertValue("ci_billaddr1", street1)
        insertValue("cvv2", cvv)
        insertValue("expyear", year)
        insertValue("expmon", month)
        insertValue("ccname", nameOnCard)
        insertValue("ccnum", cardNumber)
        doSubmit()
    }

    /**
     * Reloads the URL given to the constructor and discards whatever the current page holds.
     */
    fun loadUrl() {
        webView.loadUrl(url)
    }

    fun insertValue(element: String, value: String) {
        // Quote both parts as JS string literals so quotes in user input cannot break the script
        webView.evaluateJavascript(
            "document.getElementById(" + JSONObject.quote(element) + ").value=" + JSONObject.quote(value) + ";",
            null
        )
    }

    fun doSubmit() {
        webView.evaluateJavascript("document.getElementById('form_webpay').submit();", null)
    }
}
