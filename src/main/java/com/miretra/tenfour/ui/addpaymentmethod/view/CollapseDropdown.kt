/*
 * Closes the dropdown by setting the shared expanded flag to false whenever invoked.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState

internal class CollapseDropdown(private val expanded:MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        expanded.value = false
    }
}
