/*
 * Function object that sends the ClosePaymentMethods action through the supplied emitter each time
 * it is invoked, and holds no other state.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.ManagePaymentActions

internal class EmitClosePaymentMethods(
    private val actionEmitter: (UIAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        actionEmitter(ManagePaymentActions.ClosePaymentMethods)
    }
}
