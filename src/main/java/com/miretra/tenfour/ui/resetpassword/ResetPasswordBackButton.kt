/*
 * Draws the back-arrow button for the reset-password top bar. Tapping it sends
 * ResetPasswordActions.PopOffStack through the given emitter, and whoever handles that action does
 * the navigation.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.miretra.tenfour.base.UIAction

@Composable
internal fun ResetPasswordBackButton(
    actionEmitter: (action: UIAction) -> Unit
) {
    IconButton(
        onClick = {
            actionEmitter(ResetPasswordActions.PopOffStack)
        },
        content = {
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = "Back"
            )
        }
    )
}
