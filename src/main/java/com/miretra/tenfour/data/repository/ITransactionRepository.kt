/*
 * Declares the transaction history, receipt and report calls as suspend functions that report
 * through onLoading, onSuccess and onError. History arrives parsed as TransactionsResponse. The
 * receipt and the report come back as raw OkHttp ResponseBody values for the caller to read.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.request.transactions.TransactionHistoryRequest
import com.miretra.tenfour.datamodel.response.transactions.TransactionsResponse
import com.miretra.tenfour.network.ResponseError
import okhttp3.ResponseBody

interface ITransactionRepository {
    suspend fun getTransactionHistory(
        request: TransactionHistoryRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (TransactionsResponse) -> Unit,
        onError: (ResponseError) -> Unit
    )

    /**
     * The receipt is picked by the Int fuelCodeId, not by any transaction object from the history
     * call.
     */
    suspend fun getTransactionReceipt(
        fuelCodeId: Int,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ResponseError) -> Unit
    )

    /**
     * The start and end bounds are free Strings, and their format is not enforced by this
     * signature.
     */
    suspend fun sendTransactionReport(
        startDate: String,
        endDate: String,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ResponseBody) -> Unit),
        onError: ((ResponseError) -> Unit),
    )
}
