/*
 * Click callback that inverts the shared passwordVisible state on each call, so two calls restore
 * the original value.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.runtime.MutableState

class PasswordVisibilityToggle(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
