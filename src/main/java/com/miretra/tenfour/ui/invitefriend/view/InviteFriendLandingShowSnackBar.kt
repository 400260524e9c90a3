/*
 * Shows a short snackbar with the message, a dismiss button and no action, then clears the flag
 * that asked for it.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

suspend fun InviteFriendLandingShowSnackBar(
    snackBarHostState: SnackbarHostState,
    message: String,
    showSnackBar: MutableState<Boolean>
) {
    snackBarHostState.showSnackbar(
        message = message,
        actionLabel = null,
        withDismissAction = true,
        duration = SnackbarDuration.Short
    )

    // Reached only after showSnackbar returns on dismissal or timeout; cancelling the coroutine
    // leaves the flag set.
    showSnackBar.value = false
}
