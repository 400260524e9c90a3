/*
 * Turns MobileApi calls into callback results. Each method wraps one service call in
 * performNetworkApiCall, collects the flow of APIState it returns, and sends each state to
 * onLoading, onSuccess or onError. The method suspends until that flow completes. The callbacks
 * run in the caller's coroutine context, because collect runs its lambda there.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.request.transactions.TransactionHistoryRequest
import com.miretra.tenfour.datamodel.response.transactions.TransactionsResponse
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi
import okhttp3.ResponseBody

/**
 * The injected service is the only state, and all three methods share it.
 */
class TransactionRepository(private val service: MobileApi): ITransactionRepository{

    /**
     * The request fields go to getTransactions by position, so startDate, endDate and limit must
     * keep the order the service declares.
     */
    override suspend fun getTransactionHistory(
            request: TransactionHistoryRequest,
            onLoading: (Boolean) -> Unit,
            onSuccess: (TransactionsResponse) -> Unit,
            onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.getTransactions(
                    request.startDate,
                    request.endDate,
                    request.limit
            )
        }).collect { state ->
            when (state) {
                is APIState.Loading -> {
                    // The flag is passed on unchanged, so a single call can reach onLoading more
                    // than once if the flow emits several Loading states.
                    onLoading(state.isLoading)
                }
                is APIState.RenderSuccess -> {
                    onSuccess(state.output)
                }
                is APIState.RenderError -> {
                    onError(state.error)
                }
            }
        }
    }

    /**
     * Success hands over the raw OkHttp ResponseBody, and the callback must read and close it.
     */
    override suspend fun getTransactionReceipt(
            fuelCodeId: Int,
            onLoading: (Boolean) -> Unit,
            onSuccess: (ResponseBody) -> Unit,
            onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.getTransactionReceipt(fuelCodeId)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> {
                    onLoading(state.isLoading)
                }
                is APIState.RenderSuccess -> {
                    onSuccess(state.output)
                }
                is APIState.RenderError -> {
                    onError(state.error)
                }
            }
        }
    }

    /**
     * Dates are passed as plain strings, so the caller must supply them in whatever format the
     * endpoint accepts.
     */
    override suspend fun sendTransactionReport(
            startDate: String,
            endDate: String,
            onLoading: (Boolean) -> Unit,
            onSuccess: (ResponseBody) -> Unit,
            onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall(apiCall = {
            service.emailTransactionReport(endDate, startDate)
        }).collect { state ->
            when (state) {
                is APIState.Loading -> {
                    onLoading(state.isLoading)
                }
                is APIState.RenderSuccess -> {
                    onSuccess(state.output)
                }
                is APIState.RenderError -> {
                    onError(state.error)
                }
            }
        }
    }
}
