package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * The back icon goes back as the back key does: in the More tab to the More screen, in
 * ManagePaymentActivity out of it. context must be a ComponentActivity.
 */
internal class ManagePaymentMethodTopBar(private val context: Context) : @Composable() () -> Unit {
	@OptIn(ExperimentalMaterial3Api::class)
	@Composable
	override fun invoke() {
		TopAppBar(
			title = managePaymentTitle,
			navigationIcon = {
				IconButton(
					onClick = { (context as ComponentActivity).onBackPressedDispatcher.onBackPressed() }, content = managePaymentBackIcon
				)
			}
		)
	}
}
