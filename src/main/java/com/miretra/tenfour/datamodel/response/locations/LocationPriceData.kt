/*
 * Holds one location's retail and discounted price for a product, parsed from JSON by Gson, and
 * derives display strings from them. displaySavings formats the gap between the two prices,
 * displayPrice formats the discounted price, and productName turns a product code into a readable
 * name through the companion's table.
 */
package com.miretra.tenfour.datamodel.response.locations

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.datamodel.request.fuelcode.ResponseProduct
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.math.abs

data class LocationPriceData(
    @SerializedName("location_id") var locationId: Long,
    @SerializedName("product") var product: String?,
    @SerializedName("retail_price") var retailPrice: Double = 0.0,
    @SerializedName("discount") var discountPrice: Double = 0.0,
    @SerializedName("datetime") var dateTime : String?,
    @SerializedName("products") var products: List<ResponseProduct>? = null,
) {
    fun getWexPrice(productId: Int) : List<ResponseProduct>? {
        return products
    }

    // Savings under a dollar are shown in cents, otherwise in dollars
    val displaySavings: String get() {

        // The abs below makes the sign irrelevant, so a discount above retail still shows as a
        // positive saving.
        val difference = retailPrice - discountPrice
        // "##.##" keeps up to two decimals and drops trailing zeros, so a saving of 2.50 shows as
        // "$2.5".
        val dollarFormat = DecimalFormat("##.##")
        val savingsAmount = abs(difference)
        val savingsStr = dollarFormat.format(savingsAmount)
        val text: String
        if (savingsAmount < 1) {
            // Subtracting BigDecimals built from the decimal strings keeps cents exact: 3.3 - 3.1
            // in doubles is 0.19999999999999973, which would truncate to "19¢", while this path
            // gives 20.0 and "20¢".
            val savingsCents = BigDecimal(retailPrice.toString()).subtract(BigDecimal(discountPrice.toString())).abs().movePointRight(2).toDouble()
            // A saving of 5 cents is "5.0" as a string, so one character is kept; 45.6 keeps two.
            val sliceAt = if (savingsCents < 10) {
                1
            } else {
                2
            }
            // Cents are truncated, not rounded: 0.456 gives savingsCents 45.6, cut to "45¢"; 0.05 gives
            // "5¢".
            val centsText = savingsCents.toString().substring(0, sliceAt)
            text = "$centsText\u00A2"

        } else {
            text = "$$savingsStr"
        }
        return text
    }

    val displayPrice: String
        get() = discountPrice.formatCurrency()

    val productName: String
        get() = productMap[product ?: "8192"] ?: product.orEmpty()

    companion object {

        val productMap = mapOf(
            "8192" to "Ultra Low Sulfur Diesel"
        )
    }
}
