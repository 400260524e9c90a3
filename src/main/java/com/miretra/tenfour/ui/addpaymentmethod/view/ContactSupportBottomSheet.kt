/*
 * Offers a composable that takes a visibility flag and the view model but reads neither of them.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Composable
fun ContactSupportBottomSheet(
    showBottomSheet: Boolean,
    viewModel: PaymentManagementViewModel,
) {
    // Renders nothing.
}
