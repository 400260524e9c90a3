/*
 * A function object that, when invoked, simply runs the supplied confirm callback.
 */
package com.miretra.tenfour.ui.findfuel.view

class CallCustomerSupportBottomSheetConfirm(private val onConfirm: () -> Unit): () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
