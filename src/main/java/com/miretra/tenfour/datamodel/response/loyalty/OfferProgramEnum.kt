/*
 * Offer program identifiers, each paired with a numeric value.
 */
package com.miretra.tenfour.datamodel.response.loyalty

enum class OfferProgramEnum (val value: Int) {

    WELCOME(1)
}
