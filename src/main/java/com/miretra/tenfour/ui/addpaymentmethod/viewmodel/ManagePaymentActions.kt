/*
 * Defines a closed set of payment navigation and close actions, each a stateless singleton, so a
 * when over ManagePaymentActions can cover every case without an else branch.
 */
package com.miretra.tenfour.ui.addpaymentmethod.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class ManagePaymentActions : ClickAction() {
    object GoToFirstMileScreen : ManagePaymentActions()
    object GoToSuccessScreen : ManagePaymentActions()
    object GoToSetupSuccessScreen : ManagePaymentActions()
    object ClosePaymentSetup : ManagePaymentActions()
    object ClosePaymentMethods : ManagePaymentActions()
    object GoToPaymentSetupScreen : ManagePaymentActions()
    object PopOffStack : ManagePaymentActions()
    object AddPaymentMethod : ManagePaymentActions()
}
