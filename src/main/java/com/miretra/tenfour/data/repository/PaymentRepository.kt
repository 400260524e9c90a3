/*
 * Bridges payment network calls to callback-style callers: each method hands a MobileApi request
 * to performNetworkApiCall, collects the resulting flow of APIState values, and forwards loading
 * flags, errors and successful outputs to the matching callback. Because collect is called inline,
 * each method suspends until that flow completes, and every callback runs in the calling
 * coroutine's context.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.response.payment.PaymentInfo
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi

class PaymentRepository(
    private val service: MobileApi
) : IPaymentRepository {

    override suspend fun getPaymentItems(
        onLoading: (Boolean) -> Unit,
        onSuccess: (PaymentInfo) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // onLoading receives the state's own isLoading flag instead of being a one-shot signal, so
        // callers should both show and clear progress from that value.
        performNetworkApiCall { service.getPaymentInformation() }.collect {
            when(it) {
                is APIState.Loading -> onLoading(it.isLoading)
                is APIState.RenderError -> onError(it.error)
                is APIState.RenderSuccess -> onSuccess(it.output)
            }
        }
    }

    override suspend fun deletePaymentMethod(
        tokenId: Int,
        onLoading: (Boolean) -> Unit,
        onSuccess: (Unit) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // tokenId goes to the service unchanged; success carries Unit, so onSuccess only signals
        // that the deletion finished.
        performNetworkApiCall { service.deletePaymentMethod(tokenId) }
            .collect {
                when(it) {
                    is APIState.Loading -> onLoading(it.isLoading)
                    is APIState.RenderError -> onError(it.error)
                    is APIState.RenderSuccess -> onSuccess(it.output)
                }
            }
    }

    override suspend fun makeDefaultPaymentMethod(
        tokenId: Int,
        onLoading: (Boolean) -> Unit,
        onSuccess: (Unit) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // Same dispatch as deletion; only the request differs, and the new default method is not
        // returned, just Unit.
        performNetworkApiCall { service.makeDefaultPaymentMethod(tokenId) }
            .collect {
                when(it) {
                    is APIState.Loading -> onLoading(it.isLoading)
                    is APIState.RenderError -> onError(it.error)
                    is APIState.RenderSuccess -> onSuccess(it.output)
                }
            }
    }
}
