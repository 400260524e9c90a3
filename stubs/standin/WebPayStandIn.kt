// Stand-in for the WebPAY hosted card form (trans.merchantpartners.com/cgi-bin/WebPAY.cgi) that the
// FirstMile add-card screen loads in a hidden WebView (ui/addpaymentmethod/view/HiddenWebView.kt),
// which this machine can't reach: GET serves form_webpay with the fields HiddenWebView fills; POST
// checks them and adds the card for the user named in cdata1.
package standin

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * A declined POST answers a page whose element id="reason_value" holds the reason code (1000470009
 * name, 1102600009 card number, 1102690001 expiry, others generic) and pushes "Payment load failed"
 * to /topic/firstmile/<userId>. An accepted POST answers a page without reason_value (HiddenWebView
 * reads that, at a URL without a query, as success) and adds the card, which pushes "Payment loaded
 * with success".
 */
class WebPayStandIn(private val state: StandInState, private val backend: BackendStandIn, private val notifier: NotifierStandIn) {

    fun dispatch(request: RecordedRequest): MockResponse? = when (request.method) {
        "GET" -> page("WebPAY", form(StandInHttp.query(request, "formid").orEmpty(), StandInHttp.query(request, "sessionid").orEmpty()))
        "POST" -> submit(StandInHttp.form(request))
        else -> null
    }

    private fun submit(f: Map<String, String>): MockResponse {
        val user = f["cdata1"]?.trim()?.ifEmpty { null }?.let(backend::userFor)
        val number = f["ccnum"].orEmpty().filter(Char::isDigit)
        val reason = when {
            f["ccname"].isNullOrBlank() -> "$NAME_ERROR Name on card is required"
            !BackendStandIn.luhn(number) -> "$CARD_ERROR Invalid card number"
            !BackendStandIn.expiryValid(f["expmon"].orEmpty(), f["expyear"].orEmpty()) -> "$EXPIRY_ERROR Invalid expiration date"
            !Regex("\\d{3,4}").matches(f["cvv2"].orEmpty().trim()) -> "1102610009 Invalid security code"
            user == null -> "1000000001 Unknown customer"
            else -> null
        }
        if (reason != null) {
            state.log("WebPAY: card declined for ${user?.email ?: f["cdata1"]}: $reason")
            user?.let {
                notifier.publish("/topic/firstmile/${it.id}",
                    StandInHttp.gson.toJson(linkedMapOf("userid" to it.id, "tokenid" to 0, "status" to BackendStandIn.PAYMENT_FAILED)))
            }
            return page("WebPAY - declined", "<p>Your card was not accepted.</p>\n<div id=\"reason_value\">${html(reason)}</div>")
        }
        val token = backend.addPaymentToken(user!!.id, number.takeLast(4), BackendStandIn.cardNetwork(number))
        return page("WebPAY - approved", "<p id=\"result_value\">Approved: ${html(token.network)} ending in ${token.last4}</p>")
    }

    private fun form(formId: String, sessionId: String): String {
        fun input(id: String, label: String, type: String = "text") =
            "<p><label for=\"$id\">$label</label> <input type=\"$type\" id=\"$id\" name=\"$id\" value=\"\"></p>"
        return listOf(
            "<form id=\"form_webpay\" name=\"form_webpay\" method=\"post\" action=\"$PATH\">",
            "<input type=\"hidden\" id=\"formid\" name=\"formid\" value=\"${html(formId)}\">",
            "<input type=\"hidden\" id=\"sessionid\" name=\"sessionid\" value=\"${html(sessionId)}\">",
            "<input type=\"hidden\" id=\"cdata1\" name=\"cdata1\" value=\"\">",
            input("ccname", "Name on card"),
            input("ccnum", "Card number"),
            input("expmon", "Expiration month"),
            input("expyear", "Expiration year"),
            input("cvv2", "Security code", "password"),
            input("ci_billaddr1", "Street"),
            input("ci_billaddr2", "Street (line 2)"),
            input("ci_billcity", "City"),
            input("ci_billstate", "State"),
            input("ci_billzip", "ZIP"),
            "<p><input type=\"submit\" value=\"Submit\"></p>",
            "</form>",
        ).joinToString("\n")
    }

    private fun page(title: String, body: String) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>${html(title)}</title></head>\n<body>\n$body\n</body></html>\n")

    private fun html(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        const val PATH = "/cgi-bin/WebPAY.cgi"
        const val NAME_ERROR = "1000470009"
        const val CARD_ERROR = "1102600009"
        const val EXPIRY_ERROR = "1102690001"
    }
}
