/*
 * Maps verification type strings from the API onto enum constants.
 */
package com.miretra.tenfour.datamodel.response.tokenization

enum class VerificationType(val apiValue: String) {
    THREE_DS("3DS"),
    USER_VERIFICATION("USER_VERIFICATION"),
    NONE("NONE");

    companion object {
        fun fromApi(value: String?): VerificationType {
            // Compares against apiValue ignoring case, and a null or unmatched value falls back to
            // NONE.
            return entries.firstOrNull {
                it.apiValue.equals(value, ignoreCase = true)
            } ?: NONE
        }
    }
}
