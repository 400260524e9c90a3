/*
 * Holds one Gson-mapped transaction and derives a short display string from its POS timestamp by
 * parsing it and reformatting it in the device locale.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class TransactionSummary(
    @SerializedName("FuelCodeId")
    var fuelCodeId: Int = 0,
    @SerializedName("Total")
    var total: Double = 0.0,
    @SerializedName("PosDateTime")
    var posDateTime: String? = null,
    @SerializedName("LocationName")
    var locationName: String = ""
) {

    val shortDate: String
        get() {
            // A missing timestamp yields a single space, the same placeholder returned when
            // parsing fails.
            val dateTime = posDateTime ?: return " "
            val sourceDateFormat = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault()
            )
            // The timestamp carries no zone, and both formats use the device zone, so the shown
            // time is not shifted.
            sourceDateFormat.timeZone = TimeZone.getDefault()
            var formattedDate = " "
            try {
                val sourceDate = sourceDateFormat.parse(dateTime)
                // Output keeps only month, day and 12-hour time, dropping the year and seconds.
                val formatter = SimpleDateFormat("MMM d \u2022 h:mm a", Locale.getDefault())
                formattedDate = formatter.format(sourceDate)

            } catch (ex: ParseException) {
                // An unparseable date is shown as a blank
            }

            return formattedDate
        }

}
