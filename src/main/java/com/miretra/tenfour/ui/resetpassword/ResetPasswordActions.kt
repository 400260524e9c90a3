/*
 * Sealed click actions for the reset-password flow, which the view model's handleAction turns into
 * back, success or login navigation.
 */
package com.miretra.tenfour.ui.resetpassword

import com.miretra.tenfour.base.ClickAction

//Transition actions for ResetPassword Flow

sealed class ResetPasswordActions : ClickAction() {
    object GoToLogin : ResetPasswordActions()
    object ResetPasswordSuccess : ResetPasswordActions()
    object PopOffStack : ResetPasswordActions()
}
