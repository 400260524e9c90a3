/*
 * Fetches a carrier's transaction history through the repository, buckets it by day or month, and
 * publishes the results in state flows for view models to observe. It also requests a transaction
 * report for a date range and tracks that request as a report state. getTransactions launches the
 * fetch on an IO scope, and its success callback hands the response to groupByDate. groupByDate
 * launches again, sorts entries newest first, files each under "today", "yesterday" or a
 * month-year label, then writes the totals and the grouped map. The loading flag follows the
 * repository's loading callback and is cleared on success or error.
 */
package com.miretra.tenfour.ui.transaction.usecase

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.datamodel.request.transactions.TransactionHistoryRequest
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.datamodel.response.transactions.TransactionsResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The UseCase holds business logic for the Transaction View Models
 */

class TransactionUseCase(
    val preferencesManager: PreferencesManager,
    private val transactionRepository: TransactionRepository
) {

    val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val TAG = "TransactionUseCase"

    // variables that hold transaction history state
    val totalSavings = MutableStateFlow(0.00)
    /**
     * Fill-up count as reported by the response, not counted from the list.
     */
    val fillUps = MutableStateFlow(0)
    /**
     * Group label to its transactions. Keys keep first-seen order from the newest-first sort, so
     * the newest group comes first.
     */
    var transactionList = MutableStateFlow<Map<String, List<Transaction>>>(emptyMap())
    var transactionsLoading = MutableStateFlow(false)

    /**
     * Hits transaction history endpoint to show transaction history within the app
     */
    fun getTransactions() {
        val carrierId = preferencesManager.getCarrierID()
        // Without a stored, non-empty carrier ID nothing is fetched, and all flows keep their
        // current values.
        if (carrierId != null && carrierId.isNotEmpty()) {
            val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            coroutineScope.launch {
                // Callbacks are loading, success and error, in that order. Success clears the
                // loading flag before grouping starts, so the flag can read false a moment before
                // the new map is published.
                transactionRepository.getTransactionHistory(
                    TransactionHistoryRequest(transactionType = 100),
                    { isLoading ->
                        transactionsLoading.value = isLoading
                    },
                    { transactionsRes ->
                        transactionsLoading.value = false
                        groupByDate(transactionsRes)
                    },
                    {
                        // On error the previous totals and grouped map stay as they were.
                        transactionsLoading.value = false
                    },
                )
            }
        }
    }

    /**
     * Sends a transaction report for the given date range
     */

    val transactionNetworkReportState = MutableStateFlow<TransactionReportState>(TransactionReportState.Idle)

    /**
     * Moves the state to Loading first, then to Success or Error through the callbacks. The
     * onLoading callback changes nothing, so the state stays Loading until one of those callbacks
     * runs. An exception thrown by the call also ends in Error.
     */
    suspend fun requestTransactionReport(startDate: String, endDate: String) {
        transactionNetworkReportState.value = TransactionReportState.Loading
        try {
            transactionRepository.sendTransactionReport(startDate = startDate,
                endDate = endDate,
                onLoading = {
                //do nothing for now
                },
                onSuccess = {
                 transactionNetworkReportState.value = TransactionReportState.Success
                },
                onError = {
                 transactionNetworkReportState.value = TransactionReportState.Error
                })
        } catch (e: Exception) {
            transactionNetworkReportState.value = TransactionReportState.Error
        }
    }

    /**
     * Function that sorts transactions by date
     */

    private fun groupByDate(transactionsResponse: TransactionsResponse?) {
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            transactionsResponse?.let { transactions ->
                val map = mutableMapOf<String, MutableList<Transaction>>()

                // Sorts on the raw timestamp string, so the order is lexicographic. Entries with a
                // null timestamp end up last.
                val transactionList = transactions.transactionList.sortedByDescending { it.timeStamp }

                for (i in transactionList.indices) {
                    // A fresh list is made on every pass but is only stored when this key is new.
                    val list: MutableList<Transaction> = ArrayList()
                    val dateString : Date? = transactionList[i].timeStamp?.let { timestamp ->
                        getDateWithServerTimeStamp(timestamp)
                    }
                    // A missing or unparseable timestamp fails both day checks and falls into the
                    // "" month group.
                    var dateKey: String
                    // Checks run in order: today, then yesterday, then the month label. A date can
                    // match at most one.
                    if (isToday(dateString)) {
                        dateKey = TODAY
                    } else if (isYesterday(dateString)) {
                        dateKey = YESTERDAY
                    } else {
                        // Gives the locale's long month name followed by the four-digit year.
                        dateKey = getMonthGroup(dateString)
                    }
                    // The first transaction for a key starts its list. Later ones append, so each
                    // group keeps the newest-first order.
                    if (map[dateKey] == null) {
                        list.add(transactionList[i])
                        map[dateKey] = list
                    } else {
                        // dataList isn't null, checked above
                        val dataList = map.get(dateKey)!!
                        dataList.add(transactionList[i])
                        map[dateKey] = dataList
                    }
                }
                // Totals are taken straight from the response rather than summed from the grouped
                // entries.
                totalSavings.value = transactions.totalAmount
                fillUps.value = transactions.fillUpsAmount
                // Qualified so it reaches the property rather than the local sorted list declared
                // above.
                this@TransactionUseCase.transactionList.value = map
            }
        }
    }

    private fun isToday(dateValue: Date?): Boolean {
        dateValue?.let {
            val today = Calendar.getInstance()
            today.time
            val dateToCheck = Calendar.getInstance()
            dateToCheck.time = dateValue
            // Matches only if year, month and day of month are all equal in the default calendar.
            return today.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR) && (today.get(
                Calendar.MONTH
            ) == dateToCheck.get(Calendar.MONTH)) && (today.get(Calendar.DAY_OF_MONTH) == dateToCheck.get(
                Calendar.DAY_OF_MONTH
            ))
        }
        return false
    }

    private fun isYesterday(dateValue: Date?): Boolean {
        dateValue?.let {
            val today = Calendar.getInstance()
            today.timeZone = TimeZone.getDefault()
            val dateToCheck = Calendar.getInstance()
            today.timeZone = TimeZone.getDefault()
            dateToCheck.time = dateValue
            // step back one day so month and year boundaries are handled
            today.add(Calendar.DAY_OF_MONTH, -1)
            // For example, on the first day of a month, stepping back lands on the last day of the
            // previous month. A transaction from that day then matches.
            return today.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR) && (today.get(
                Calendar.MONTH
            ) == dateToCheck.get(Calendar.MONTH)) && (today.get(Calendar.DAY_OF_MONTH) == dateToCheck.get(
                Calendar.DAY_OF_MONTH
            ))
        }
        return false
    }

    private fun getMonthGroup(date: Date?): String {
        date?.let {
            val cal = Calendar.getInstance()
            cal.time = date
            val monthName =
                cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
            return "$monthName ${cal.get(Calendar.YEAR)}"
        }
        // A null date gives an empty label, which is the shared key for unparseable timestamps.
        return ""
    }

    private fun getDateWithServerTimeStamp(dateString: String?) : Date? {
        // returns null when the timestamp can't be parsed
        val utcFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSXXX", Locale.getDefault())
        utcFormatter.timeZone = TimeZone.getDefault()
        return try {
            // Cuts the fractional seconds to three digits before parsing, for example ".123456" to
            // ".123", so the fraction is read as milliseconds. The parsed offset then fixes the
            // instant.
            utcFormatter.parse(dateString?.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
        } catch (e: ParseException) {
            null
        }
    }

    companion object {
        /**
         * Group keys for the two day buckets. Month groups use generated labels instead.
         */
        const val TODAY = "today"
        const val YESTERDAY = "yesterday"
    }
}
