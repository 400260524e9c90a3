/*
 * Places a full-width snackbar host with 8 dp padding, bound to the given SnackbarHostState. Each
 * message shown through that state is drawn as a green MFASnackBar with white content and an icon.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material3.SnackbarData
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.customviews.snackbar.MFASnackBar
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SnackbarHostSlot(private val snackbarHostState: SnackbarHostState) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke() {
        // Only the message text from each SnackbarData is used; any action label or dismiss action
        // on it is not shown.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
            snackbar = { data ->
                LookupSnackbar(
                    data = data,
                )
            },
        )
    }
}

/**
 * Confirmation snackbar (for example "code sent") with the check icon.
 */
@Composable
private fun LookupSnackbar(data: SnackbarData) {
    // iconRequired is always true here, so every snackbar from this host shows the icon.
    MFASnackBar(
        containerColor = colorResource(id = R.color.success_green),
        contentColor = Color.White,
        title = data.visuals.message,
        iconRequired = true,
    )
}
