/*
 * Declares the stored payment method calls: listing them as PaymentInfo, and deleting one or
 * making it the default, picked by its Int tokenId. Results and failures arrive through callbacks,
 * not return values.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.response.payment.PaymentInfo
import com.miretra.tenfour.network.ResponseError

interface IPaymentRepository {
    suspend fun getPaymentItems(
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((PaymentInfo) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * onSuccess here receives Unit, so success carries no data beyond the call having finished.
     */
    suspend fun deletePaymentMethod(
        tokenId: Int,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((Unit) -> Unit),
        onError: ((ResponseError) -> Unit)
    )
    suspend fun makeDefaultPaymentMethod(
        tokenId: Int,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((Unit) -> Unit),
        onError: ((ResponseError) -> Unit)
    )
}
