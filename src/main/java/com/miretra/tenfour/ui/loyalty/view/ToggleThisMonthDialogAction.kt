/*
 * Flips the this-month dialog's shared visibility flag, so two calls restore the original state.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.runtime.MutableState

class ToggleThisMonthDialogAction(
    private val visible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visible.value = visible.value.not()
    }
}
