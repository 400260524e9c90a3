/*
 * Closes the this-month dialog by clearing its shared visibility flag; repeated calls keep it
 * false.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.runtime.MutableState

class HideThisMonthDialogAction(
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}
