package com.miretra.tenfour.datamodel.request.transactions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Query for the transaction history: the date range (same "yyyy-MM-dd HH:mm:ss" format as the
 * transaction report) and how many rows to return. By default the range is the last year up to
 * now. transactionType is kept with the request but is not sent: the endpoint takes only the
 * dates and the limit.
 */
data class TransactionHistoryRequest(
    val transactionType: Int? = null,
    val rowsPerPage: Int = DEFAULT_ROWS_PER_PAGE,
    val startDate: String = formatDate(Calendar.getInstance().apply { add(Calendar.YEAR, -1) }),
    val endDate: String = formatDate(Calendar.getInstance()),
) {
    /** Sent as the limit query value. */
    val limit: Int
        get() = rowsPerPage

    companion object {
        const val DEFAULT_ROWS_PER_PAGE = 100
        const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        private fun formatDate(calendar: Calendar): String =
            SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.time)
    }
}
