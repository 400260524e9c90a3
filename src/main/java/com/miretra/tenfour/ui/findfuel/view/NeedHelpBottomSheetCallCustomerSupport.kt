/*
 * A function object that, when invoked, runs the supplied call-customer-support callback.
 */
package com.miretra.tenfour.ui.findfuel.view

class NeedHelpBottomSheetCallCustomerSupport(private val onCallCustomerSupport: () -> Unit): () -> Unit {
    override fun invoke() {
        onCallCustomerSupport()
    }
}
