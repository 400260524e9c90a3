/*
 * Holds one transaction's details as mapped from JSON by Gson, and derives display values from
 * them. The derived values are loyalty points from fuel volume, savings net of the new-user
 * discount, a formatted date, a product name from a fuel type list, a single-fuel check and a
 * brand logo URL. Each helper reads only the fields and arguments it is given, so no call order is
 * required.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import com.miretra.tenfour.utils.capitalizeWords
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

data class TransactionDetails(
    @SerializedName("FuelCodeId")
    var fuelCodeId: Int,
    @SerializedName("Invoice")
    var invoice: String? = null,
    @SerializedName("Total")
    var total: Double = 0.0,
    @SerializedName("Subtotal")
    var subTotal: Double = 0.0,
    @SerializedName("Savings")
    var savings: Double = 0.0,
    @SerializedName("LastFour")
    var lastFour: String? = null,
    @SerializedName("PosDateTime")
    var posDateTime: String? = null,
    @SerializedName("LocationName")
    var locationName: String? = null,
    @SerializedName("LocationAddress")
    var locationAddress: String? = null,
    @SerializedName("LocationBrand")
    var brand: String? = null,
    @SerializedName("UnitId")
    var unitId: Int = 0,
    @SerializedName("CurrencyId")
    var currencyId: Int? = null,
    @SerializedName("LoyaltyPoints")
    var loyaltyPoints: Int? = null,
    @SerializedName("TierId")
    var tierId: Int? = null,
    @SerializedName("TierDiscount")
    var tierDiscount: Double = 0.0,
    @SerializedName("Fuel")
    var fuel: List<Fuel>? = null,
    @SerializedName("Product")
    var product: List<Product>? = null,
    @SerializedName("Discount")
    var discount: List<Discount>? = null
) {
    /**
     * Sums the quantity of fuel lines with a non-null, non-zero fuelType and rounds up. For
     * example, 10.2 + 3.5 = 13.7 gives 14 points. A null fuel list gives 0.
     */
    fun pointsEarned(): Int {
        return Math.ceil(fuel?.filter { it.fuelType != null && it.fuelType != 0 }?.sumOf { it.quantity }
            ?: 0.0).roundToInt()
    }


    /**
     * Subtracts the first "New User" discount from savings. For example, savings 5.0 with a New
     * User discount of 2.0 gives 3.0. A null discount list, or no such entry, returns savings
     * unchanged.
     */
    fun totalSavings(): Double {
        return discount?.let { savings.minus(it.find { it.description == "New User" }?.discount ?: 0.0) }
            ?: savings
    }

    // The last "New User" discount wins when several are present
    val newUserIncentive: Double
        get() = discount?.let {
            it.lastOrNull { it.description == "New User" }?.discount ?: 0.0
        } ?: 0.0

    fun getFullDateAtTime(): String {
        // The input pattern carries no zone, so it is read in the device's default time zone.
        val dateFormatDetails = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        dateFormatDetails.timeZone = TimeZone.getDefault()

        try {
            // A null posDateTime or a ParseException yields a single space rather than an empty
            // string.
            val date = dateFormatDetails.parse(posDateTime ?: return " ")
            val transactionDateFormat = SimpleDateFormat("MMMM d, yyyy @ h:mm aa", Locale.getDefault())
            return transactionDateFormat.format(date)
        } catch (e: ParseException) {
            return " "
        }
    }

    /**
     * Keeps the English description of the last entry whose fuelType and fuelUse both equal the
     * fuel's own. With no match, or a null list, the result is an empty string.
     */
    fun getProduct(fuel: Fuel, fuelTypeList: FuelTypeList?): String {
        var fuelProduct =""
        try {
            if(fuelTypeList?.fuelTypes !== null) {
                for (fuelTypeItem in fuelTypeList.fuelTypes) {
                    if (fuel.fuelType != null && fuelTypeItem.fuelType == fuel.fuelType
                        && fuel.fuelUse != null && fuelTypeItem.fuelUse == fuel.fuelUse
                    ) {
                        if(fuelTypeItem.descriptionEnUs!=null) fuelProduct = fuelTypeItem.descriptionEnUs!!
                    }
                }
            }
        } catch (e: Exception) {
        }
        return fuelProduct?.lowercase()?.capitalizeWords()!!
    }

    fun isSingleFuel(): Boolean {
        // Single fuel means exactly one fuel line with a non-zero quantity, and either no products
        // or one product whose amount is zero.
        val hasFuel =  !fuel.isNullOrEmpty() && fuel?.size == 1 && fuel?.get(0)?.quantity != 0.toDouble()
        val hasNoProduct = product.isNullOrEmpty() || (product?.size == 1 && product?.get(0)?.amount == 0.toDouble())
        return hasFuel && hasNoProduct
    }

    fun getFuelSiteAddress(): String {
        return locationAddress ?: ""
    }

    fun getLogoURL(): String {
        // A null brand returns an empty string; otherwise surrounding whitespace is trimmed before
        // the brand is placed in the path.
        val logoBrand = brand?.trim() ?: return ""
        return "https://logos.example/image-service/logo/" + logoBrand + ".svg"

    }

    companion object {
        const val WEX_DISCOUNT = 1
        const val NEW_USER_DISCOUNT = 2
        const val TIER_DISCOUNT = 3
    }
}
