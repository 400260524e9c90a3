/*
 * Turns payment processor response codes, either two-digit strings or whole decline-reason texts,
 * into dialog titles and messages and into prefilled support email bodies. Two private tables hold
 * the user-facing text: one for adding a payment method and one for charging it. They use the same
 * keys in the same order. The public table maps those codes to an AP reference and an internal
 * description. Title and message lookups fall back to fixed defaults naming AP99 when a code is
 * null or absent. The email builders derive the AP number from the key's place in the table, so
 * table order and the AP numbers written into the message texts must agree.
 */
package com.miretra.tenfour.ui.addpaymentmethod.data

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/**
 * Holds only immutable maps and pure lookups. FISERV_CARDS_REMOVED comes from the top-level
 * constant in the same package and keys the re-enter-payment entry in all three tables.
 */
object ErrorCodeDictionary {
    /**
     * Each value is a two-element array, with the title at index 0 and the message at index 1.
     * mapOf keeps insertion order, and addPaymentEmailBody relies on it: the 1st key "03" yields
     * AP1 and the 17th key "82" yields AP17, matching the AP numbers typed into these messages.
     * Inserting an entry mid-table shifts every later number in the emails but not in the message
     * texts.
     */
    private val addPaymentErrorsDict: Map<String, Array<String>> = mapOf(
        "03" to arrayOf(
            "Could not add payment",
            "Something went wrong. Please provide Error Code AP1 when contacting support: help@app.example"
        ),
        "04" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP2 when contacting support: help@app.example"
        ),
        "05" to arrayOf(
            "Could not add payment",
            "Something went wrong. Please provide Error Code AP3 when contacting support: help@app.example"
        ),
        "13" to arrayOf(
            "Could not add payment",
            "Something went wrong. Please provide Error Code AP4 when contacting support: help@app.example"
        ),
        "14" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP5 when contacting support: help@app.example"
        ),
        "41" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP6 when contacting support: help@app.example"
        ),
        "43" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP7 when contacting support: help@app.example"
        ),
        "46" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP8 when contacting support: help@app.example"
        ),
        "51" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization due to insufficient funds. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP9 when contacting support: help@app.example"
        ),
        "54" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization due to card expiration. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP10 when contacting support: help@app.example"
        ),
        "57" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP11 when contacting support: help@app.example"
        ),
        "59" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP12 when contacting support: help@app.example"
        ),
        "61" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization due to insufficient funds. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP13 when contacting support: help@app.example"
        ),
        "62" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP14 when contacting support: help@app.example"
        ),
        "63" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP15 when contacting support: help@app.example"
        ),
        "78" to arrayOf(
            "Could not add payment",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP16 when contacting support: help@app.example"
        ),
        "82" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP17 when contacting support: help@app.example"
        ),
        "Rejected due to Invalid address or zip" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP18 when contacting support: help@app.example"
        ),
        "Invalid account number" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP19 when contacting support: help@app.example"
        ),
        "Live Transactions Not Allowed" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP20 when contacting support: help@app.example"
        ),
        "Invalid account Format." to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP21 when contacting support: help@app.example"
        ),
        "Invalid Expiration Date" to arrayOf(
            "Could not add payment",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP22 when contacting support: help@app.example"
        ),
        FISERV_CARDS_REMOVED to arrayOf(
            "Re-enter payment details",
            "Due to our recent security update, you'll need to re-enter you payment information. It's a one-time action to keep your account secure and active. Thanks!"
        )
    )

    /**
     * Same keys in the same order as addPaymentErrorsDict, with "Payment failed" titles and
     * messages that leave out the support address. Most messages match their add-payment
     * counterparts, but "Invalid Expiration Date" here reports a card-expiration decline instead
     * of asking the user to check their details.
     */
    private val paymentFailedErrorsDict: Map<String, Array<String>> = mapOf(
        "03" to arrayOf(
            "Payment failed",
            "Something went wrong. Please provide Error Code AP1 when contacting support."
        ),
        "04" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP2 when contacting support."
        ),
        "05" to arrayOf(
            "Payment failed",
            "Something went wrong. Please provide Error Code AP3 when contacting support."
        ),
        "13" to arrayOf(
            "Payment failed",
            "Something went wrong. Please provide Error Code AP4 when contacting support."
        ),
        "14" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP5 when contacting support."
        ),
        "41" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP6 when contacting support."
        ),
        "43" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP7 when contacting support."
        ),
        "46" to arrayOf(
            "Account locked",
            "To regain access to your 10-4 account, please provide Error Code AP8 when contacting support."
        ),
        "51" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization due to insufficient funds. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP9 when contacting support."
        ),
        "54" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization due to card expiration. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP10 when contacting support."
        ),
        "57" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP11 when contacting support."
        ),
        "59" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP12 when contacting support."
        ),
        "61" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization due to insufficient funds. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP13 when contacting support."
        ),
        "62" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP14 when contacting support."
        ),
        "63" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP15 when contacting support."
        ),
        "78" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP16 when contacting support."
        ),
        "82" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP17 when contacting support."
        ),
        "Rejected due to Invalid address or zip" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP18 when contacting support."
        ),
        "Invalid account number" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP19 when contacting support."
        ),
        "Live Transactions Not Allowed" to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP20 when contacting support."
        ),
        "Invalid account Format." to arrayOf(
            "Payment failed",
            "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP21 when contacting support."
        ),
        "Invalid Expiration Date" to arrayOf(
            "Payment failed",
            "Your bank has declined this authorization due to card expiration. Please contact them for assistance, then try again.\n\nNeed help? Please provide Error Code AP22 when contacting support."
        ),
        FISERV_CARDS_REMOVED to arrayOf(
            "Re-enter payment details",
            "Due to our recent security update, you'll need to re-enter you payment information. It's a one-time action to keep your account secure and active. Thanks!"
        )
    )

    /**
     * Public table from the same codes to a pair of AP reference and internal reason, e.g. "51"
     * gives ["AP9", "Insufficient funds"]. The FISERV_CARDS_REMOVED entry holds a title and
     * message instead. A reader taking index 0 as a code therefore gets "Re-enter payment details"
     * for that key.
     */
    val wexInternalError: Map<String, Array <String>> = mapOf(
        "03" to arrayOf("AP1", "Invalid merchant ID"),
        "04" to arrayOf("AP2", "Pickup card"),
        "05" to arrayOf("AP3", "Generic Decline (Do Not Honor)"),
        "13" to arrayOf("AP4", "Invalid amount"),
        "14" to arrayOf("AP5", "Invalid account number"),
        "41" to arrayOf("AP6", "Pickup card - Lost"),
        "43" to arrayOf("AP7", "Pickup card - Stolen"),
        "46" to arrayOf("AP8", "Closed Account"),
        "51" to arrayOf("AP9", "Insufficient funds"),
        "54" to arrayOf("AP10", "Expired card"),
        "57" to arrayOf("AP11", "Transaction not permitted to cardholder"),
        "59" to arrayOf("AP12", "Suspected Fraud (bank decline)"),
        "61" to arrayOf("AP13", "Exceeds withdrawal limit"),
        "62" to arrayOf("AP14", "Restricted card"),
        "63" to arrayOf("AP15", "Security violation/Invalid AMEX CID"),
        "78" to arrayOf("AP16", "Invalid/Inactive Account"),
        "82" to arrayOf("AP17", "Invalid CVV"),
        "Rejected due to Invalid address or zip" to arrayOf(
            "AP18",
            "Rejected due to Invalid address or zip"
        ),
        "Invalid account number" to arrayOf("AP19", "Invalid account number"),
        "Live Transactions Not Allowed" to arrayOf("AP20", "Live Transactions Not Allowed"),
        "Invalid account Format." to arrayOf("AP21", "Invalid account Format."),
        "Invalid Expiration Date" to arrayOf("AP22", "Invalid Expiration Date"),
        FISERV_CARDS_REMOVED to arrayOf(
            "Re-enter payment details",
            "Due to our recent security update, you'll need to re-enter you payment information. It's a one-time action to keep your account secure and active. Thanks!"
        )
    )

    /**
     * A null or unknown code misses the map and falls back to the generic title. Every add-payment
     * entry has two elements, so get(0) stays in bounds.
     */
    fun titleForAddPaymentError(code: String?): String {
        return addPaymentErrorsDict[code]?.get(0) ?: "Could not add payment"
    }

    /**
     * The fallback names AP99, the same number addPaymentEmailBody uses for a code not in the
     * table, so the dialog and the email agree for unknown codes.
     */
    fun messageForAddPaymentError(code: String?): String {
        return addPaymentErrorsDict[code]?.get(1)
            ?: "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP99 when contacting support."
    }

    /**
     * Builds the plain-text body of a support email for a failed add-payment attempt. Example:
     * "54" is the 10th key and gives AP10, "fiserv_cards_removed" is the 23rd and gives AP23, and
     * any code not in the table gives AP99. The app version comes from this package's own
     * PackageInfo, and the OS and device lines come from Build fields.
     */
    fun addPaymentEmailBody(code: String, email: String, phone: String, carrierId: String?, context: Context): String {
        val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName is nullable on PackageInfo; a null value is interpolated as the text "null"
        // in the Sent from line.
        val versionCode = packageInfo.versionName
        // The error code number is the key's position in the dictionary, or 99 for an unknown key
        val errorCodeString = "AP${addPaymentErrorsDict.keys.indexOf(code).let { if (it < 0) 99 else it + 1 }}"
        // A null or empty carrierId still leaves the surrounding newlines in place, so the body
        // gets a blank line where the Client ID line would be.
        val userIDInfo = if (!carrierId.isNullOrEmpty()) "Client ID: $carrierId" else ""
        // Email and phone are inserted verbatim. The checkbox line is plain text for the user to
        // mark by hand in their mail client.
        return "Hello Acme support,\n\n" +
                "I have failed to set up my payment method.\n\n" +
                "I get this error code: $errorCodeString\n\n" +
                "My preferred mode of communication is?\n[ ] Email or [ ] Phone\n\n" +
                "Email: $email\nPhone: $phone\n\n" +
                "Sent from: \"10-4 by Acme\" Android V$versionCode\n$userIDInfo\n\n" +
                "Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n\n" +
                "Device: ${Build.BRAND} (${Build.HARDWARE})"
    }

    // region Payment Failed Error
    fun titleForPaymentFailedError(code: String?): String {
        // first() and last() read the same slots as get(0) and get(1) in the add-payment lookups,
        // because every entry here has exactly two elements. A null or unknown code falls back to
        // the generic title.
        return paymentFailedErrorsDict[code]?.first() ?: "Payment failed"
    }

    /**
     * A null or unknown code yields the generic message naming AP99, matching the fallback number
     * in paymentFailedEmailBody.
     */
    fun messageForPaymentFailedError(code: String?): String {
        return paymentFailedErrorsDict[code]?.last()
            ?: "Please check your payment details and try again.\n\nNeed help? Please provide Error Code AP99 when contacting support."
    }

    /**
     * Builds the payment-failed email the same way as addPaymentEmailBody, differing only in the
     * sentence describing the failure and in indexing paymentFailedErrorsDict. Both tables share
     * keys and order, so a code gets the same AP number in either email, e.g. "61" gives AP13 both
     * times.
     */
    fun paymentFailedEmailBody(code: String, email: String, phone: String, carrierId: String?, context: Context): String {
        val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        // The version has the same nullable-versionName behaviour as in addPaymentEmailBody.
        val versionCode = packageInfo.versionName
        // The error code number is the key's position in the dictionary, or 99 for an unknown key
        val errorCodeString = "AP${paymentFailedErrorsDict.keys.indexOf(code).let { if (it < 0) 99 else it + 1 }}"
        val userIDInfo = if (!carrierId.isNullOrEmpty()) "Client ID: $carrierId" else ""
        return "Hello Acme support,\n\n" +
                "I have failed to charge my payment method.\n\n" +
                "I get this error code: $errorCodeString\n\n" +
                "My preferred mode of communication is?\n[ ] Email or [ ] Phone\n\n" +
                "Email: $email\nPhone: $phone\n\n" +
                "Sent from: \"10-4 by Acme\" Android V$versionCode\n$userIDInfo\n\n" +
                "Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n\n" +
                "Device: ${Build.BRAND} (${Build.HARDWARE})"
    }
    // endregion

    class PaymentError(val code: String, val title: String, val message: String)
}
