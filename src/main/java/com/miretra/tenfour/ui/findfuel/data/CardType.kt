/*
 * Pairs each card network constant with a lowercase text label stored in type.
 */
package com.miretra.tenfour.ui.findfuel.data

enum class CardType(val type: String) {
    MASTERCARD(type = "mastercard"),
    VISA(type = "visa"),
    DISCOVER_NETWORK(type = "discover network"),
    AMEX(type = "amex"),
    DINERS_CLUB(type = "diners club")
}
