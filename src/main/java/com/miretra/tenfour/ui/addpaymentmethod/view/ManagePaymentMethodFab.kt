/*
 * Composable callback that draws a floating action button that stays expanded. A click opens the
 * new payment screen with the stored context, then sends the add-payment click analytics event.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.miretra.tenfour.base.AnalyticsManager

internal class ManagePaymentMethodFab(private val context: Context) : @Composable() () -> Unit {
	@Composable
	override fun invoke() {
		// CornerSize(50) is a percentage, so the theme's small shape becomes a pill.
		ExtendedFloatingActionButton(text = addPaymentFabText,
			icon = addPaymentFabIcon,
			onClick = {
				openNewPaymentScreen(context)
				AnalyticsManager.sendAddPaymentClickEvent()
			},
			expanded = true,
			shape = MaterialTheme.shapes.small.copy(CornerSize(50)),
			containerColor = MaterialTheme.colorScheme.primaryContainer
		)
	}
}
