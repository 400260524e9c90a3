/*
 * Flips the shared Boolean state on each call, so Compose readers of it recompose.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState

private class PasswordVisibilityToggle(private val shown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        shown.value = !shown.value
    }
}
