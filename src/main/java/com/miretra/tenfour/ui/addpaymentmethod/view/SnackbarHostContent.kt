/*
 * Composable callback that hosts snackbars from the given SnackbarHostState at full width with 8
 * dp padding, drawing each one with defaultSnackbar.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SnackbarHostContent(private val snackbarHostState: SnackbarHostState) : @Composable() () -> Unit {
	@Composable
	override fun invoke() {
		// The state is passed in, so whoever calls showSnackbar on it decides what appears here.
		SnackbarHost(
			hostState = snackbarHostState, modifier = Modifier.fillMaxWidth().padding(8.dp), snackbar = defaultSnackbar
		)
	}
}
