package com.miretra.tenfour.ui.mfa

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Every snackbar is drawn through LookupSnackbar at full width with 8 dp padding instead of the
 * default Material snackbar.
 */
internal class SnackbarHostSlot(private val snackbarHostState: SnackbarHostState) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke() {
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
