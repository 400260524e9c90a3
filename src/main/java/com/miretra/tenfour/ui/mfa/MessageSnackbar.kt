/*
 * Shows a dismissible snackbar with the given text, suspending until it is dismissed or times out.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material3.SnackbarHostState

suspend fun showMessageSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(
        message = message,
        withDismissAction = true
    )
}
