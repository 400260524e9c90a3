/*
 * Maps one fuel purchase from Gson and derives loyalty points, savings totals, display dates and a
 * product label from it. The savings helpers fall back to the flat savings field whenever the
 * discount list is null. The date helpers parse the GMT timestamp after trimming its fraction to
 * milliseconds, then render it in a zone built from the whole-hour offset. Every date helper
 * returns a single space on a null timestamp or a parse failure.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import com.miretra.tenfour.utils.capitalizeWords
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.roundToInt

data class Transaction(
    @SerializedName("fuelcodeid")
    var fuelcodeid: Int,
    @SerializedName("total")
    var total: Double = 0.0,
    @SerializedName("savings")
    var savings: Double = 0.0,
    @SerializedName("postimestamp")
    var timeStamp: String? = null,
    @SerializedName("postimezoneoffset")
    var offset: Double = 0.0,
    @SerializedName("locationid")
    var locationid: Int? = null,
    @SerializedName("quantity")
    var quantity: Double = 0.0,
    @SerializedName("unitid")
    var unitid: Int = 0,
    @SerializedName("currencyid")
    var currencyid: Int? = null,
    @SerializedName("invoice")
    var invoiceNumber: String? = null,
    @SerializedName("station")
    var stationName: String? = null,
    @SerializedName("fueluse")
    var fueluse: Int? = null,
    @SerializedName("fueltype")
    var fueltype: Int? = null,
    @SerializedName("lastfour")
    var lastFourNumber: String? = null,
    @SerializedName("discount")
    var discount: List<Discount>? = null,
    @SerializedName("fuel")
    var fuel: List<Fuel>? = null,
    @SerializedName("product")
    var product: List<Product>? = null
) {
    /**
     * Item codes matched against Discount.item in the savings helpers below.
     */
    companion object {
        const val WEX_DISCOUNT = 1
        const val NEW_USER_DISCOUNT = 2
        const val TIER_DISCOUNT = 3
    }

    /**
     * With no fuel list, points come from quantity; otherwise only lines with a non-null, nonzero
     * fuelType count, and the sum is rounded up, e.g. 10.2 + 3.1 = 13.3 gives 14.
     */
    fun pointsEarned(): Int {
        return ceil(if (fuel == null) quantity else fuel?.filter { it.fuelType != null && it.fuelType != 0 }
            ?.sumOf { it.quantity } ?: 0.0).roundToInt()
    }

    /**
     * Adds savings back onto the paid total, e.g. total 50.0 with savings 5.0 gives 55.0.
     */
    fun subtotal() = total + totalSavings()

    fun discountSavings(): Double {
        // Skips every new-user discount, so it covers only WEX, tier and any other item codes.
        return discount?.sumOf { if (it.item != NEW_USER_DISCOUNT) it.discount else 0.0 } ?: savings
    }

    fun totalSavings(): Double {
        // Adds only the first new-user entry; with WEX 2.0 and new-user 3.0, discountSavings is
        // 2.0 and totalSavings is 5.0.
        return discount?.let { list -> discountSavings() + (list.firstOrNull { it.item == NEW_USER_DISCOUNT }?.discount ?: 0.0) } ?: savings
    }

    val newUserIncentive: Double get() {
        // Takes the last matching new-user entry, and 0.0 when the list is null or has none.
        return discount?.lastOrNull { it.item == NEW_USER_DISCOUNT }?.discount ?: 0.0
    }

    val shortDate: String get() {
        if (timeStamp != null){
            val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSXXX", Locale.getDefault())
            fromFormat.timeZone = TimeZone.getTimeZone("GMT")
            var date: Date? = null
            try {
                // Trimming to three fractional digits lets SimpleDateFormat read the fraction as
                // milliseconds; ".123456" would otherwise count as 123456 ms, about two minutes
                // late.
                date = fromFormat.parse(timeStamp?.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
                val toFormat = SimpleDateFormat("MMM d \u2022 h:mm a", Locale.getDefault())
                // The offset is truncated to whole hours, so -5.0 gives "GMT-5" and 5.5 gives
                // "GMT+5".
                toFormat.timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset.toInt()))
                return toFormat.format(date)
            } catch (e: ParseException) {
            }
        }
        return "${" "}"
    }

    fun getDateWith3LetterMonth(): String {
        if (timeStamp != null) {
            val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSXXX", Locale.getDefault())
            fromFormat.timeZone = TimeZone.getTimeZone("GMT")
            var date: Date? = null
            try {
                date = fromFormat.parse(timeStamp?.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
                val toFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                toFormat.timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset.toInt()))
                return toFormat.format(date)
            } catch (e: ParseException) {
            }
        }
        return "${" "}"
    }

    val fullDateAtTime: String get() {
        val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSXXX")
        fromFormat.timeZone = TimeZone.getTimeZone("GMT")
        try {
            // The elvis returns the single-space fallback for a null timestamp before any parsing.
            val date = fromFormat.parse(timeStamp?.replace(Regex("(\\.\\d{3})\\d+"), "\$1") ?: return " ")
            val toFormat = SimpleDateFormat("MMMM d, yyyy @ h:mm aa", Locale.getDefault())
            toFormat.timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset.toInt()))
            return toFormat.format(date)
        } catch (e: ParseException) {
            return " "
        }
    }

    /**
     * Matches on the passed transaction's fueltype and fueluse, not this instance's; a later match
     * with a description overwrites an earlier one, and no match gives an empty string.
     */
    fun getProduct(transaction: Transaction, fuelTypeList: FuelTypeList?): String {
        var productName = ""
        try {
            fuelTypeList?.fuelTypes?.let { fuelList ->
                fuelList.forEach {
                    if (it.fuelType == transaction.fueltype) {
                        if (it.fuelUse == transaction.fueluse) {
                            if (it.descriptionEnUs != null) {
                                productName = it.descriptionEnUs!!
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // leave empty
        }

        return productName.lowercase(Locale.getDefault()).capitalizeWords()
    }

    /**
     * True only for exactly one fuel line with a nonzero amount, plus either no products (null or
     * empty) or a single product whose amount is 0.0.
     */
    fun isSingleFuel(): Boolean {
        return (fuel?.isNotEmpty() ?: false)
                && fuel?.size == 1
                && fuel?.get(0)?.amount != 0.0
                && (product?.isEmpty() ?: true
                || (product?.size == 1 && product?.get(0)?.amount == 0.0))
    }
}
