/*
 * Click actions for the More screen; one object selects managing payment methods.
 */
package com.miretra.tenfour.ui.more.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class MoreScreenActions : ClickAction() {
    object ManagePaymentMethods : MoreScreenActions()
}
