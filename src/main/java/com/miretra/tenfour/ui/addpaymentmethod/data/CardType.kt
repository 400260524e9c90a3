package com.miretra.tenfour.ui.addpaymentmethod.data

/**
 * Card network shown as the card field's trailing icon. None means no number has been typed or
 * checked yet; Unknown means a number whose network is not recognised.
 */
enum class CardType {
    Fuel,
    Visa,
    AmEx,
    MasterCard,
    Unknown,
    Discover,
    JCB,
    FuelMaster,
    None;

    companion object {
        /**
         * Maps an issuer name from UtilityMethods.detectCardIssuer ("Visa", "MasterCard", "AmEx",
         * "Discover", "JCB", ...) to a type; any other name gives Unknown.
         */
        fun fromIssuer(issuer: String?): CardType =
            entries.firstOrNull { it.name.equals(issuer, ignoreCase = true) } ?: Unknown
    }
}
