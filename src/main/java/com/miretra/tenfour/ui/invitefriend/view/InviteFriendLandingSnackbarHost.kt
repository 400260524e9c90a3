/*
 * Wraps a SnackbarHostState in a full-width host with 8dp padding, drawing each snackbar with
 * InviteFriendLandingSnackbar.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class InviteFriendLandingSnackbarHost(
    private val snackBarHostState: SnackbarHostState
) {
    @Composable
    fun Content() {
        // Shows whatever snackbar the shared state currently holds, so showSnackbar calls made on
        // the same SnackbarHostState elsewhere appear here.
        SnackbarHost(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            hostState = snackBarHostState,
            snackbar = { InviteFriendLandingSnackbar(it) }
        )
    }
}
