package com.miretra.tenfour.base

import java.text.NumberFormat
import java.util.Locale

/**
 * Format double number to currency format
 *
 * @return String
 */
fun Double.formatCurrency(): String {
    // The locale is fixed to en-US whatever the device uses, so 1234.5 gives "$1,234.50".
    val format = NumberFormat.getCurrencyInstance(Locale("en", "US"))
    format.maximumFractionDigits = 2
    format.minimumFractionDigits = 2
    return format.format(this)
}

/**
 * Format double number to number format
 *
 * @return String
 */
fun Double.formatNumber(): String {
    // Same grouping without a symbol: 1234.5 gives "1,234.50", rounded half-even by default.
    val format = NumberFormat.getNumberInstance(Locale("en", "US"))
    format.maximumFractionDigits = 2 // Round to 2 decimal places
    format.minimumFractionDigits = 2 // Ensure at least 2 decimal places
    return format.format(this)
}
