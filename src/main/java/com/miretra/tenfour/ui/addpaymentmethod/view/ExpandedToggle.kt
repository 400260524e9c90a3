/*
 * Flips the shared expanded flag on every call and ignores the Boolean argument.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState

internal class ExpandedToggle(private val expandedState: MutableState<Boolean>) : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    expandedState.value = !expandedState.value
  }
}
