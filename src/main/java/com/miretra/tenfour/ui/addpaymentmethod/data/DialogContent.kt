/*
 * Holds optional dialog title, message and button texts, plus an int and a string payload.
 */
package com.miretra.tenfour.ui.addpaymentmethod.data

class DialogContent(
    val title: String? = null,
    val message: String? = null,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
    val intPayload: Int = 0,
    val stringPayload: String? = null
) {
}
