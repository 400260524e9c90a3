/*
 * On a failed payment-method check, ends the loading state but opens neither code creation nor the
 * payment setup sheet.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

/**
 * Payment-method availability error callback: only clears loading.
 */
internal class PaymentInfoErrorHandler(
    private val model: FindFuelScreenViewModel
) : (ResponseError?) -> Unit {

    /**
     * The error, null or not, is never read.
     */
    override fun invoke(unused: ResponseError?) {
        model.isLoading.value = false
    }
}
