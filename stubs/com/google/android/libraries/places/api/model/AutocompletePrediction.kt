// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// one search suggestion taken from the bundled places list; no network.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String
) {
    /** The place's name; [style] is ignored (no match highlighting). */
    fun getPrimaryText(style: CharacterStyle?): SpannableString = SpannableString(primaryText)

    /** The place's address. */
    fun getSecondaryText(style: CharacterStyle?): SpannableString = SpannableString(secondaryText)

    fun getFullText(style: CharacterStyle?): SpannableString = SpannableString("$primaryText, $secondaryText")
}
