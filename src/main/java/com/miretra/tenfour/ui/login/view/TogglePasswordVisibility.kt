/*
 * Flips the shared shown flag on each call, so two calls restore the first value.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState

class TogglePasswordVisibility(
    private val shown: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        shown.value = !shown.value
    }
}
