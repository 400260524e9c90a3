/*
 * Builds a composable lambda that shows a 24dp-high image, padded 8dp on each side, whose drawable
 * UtilityMethods picks from the view model's current card number.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.utils.UtilityMethods

@Suppress("NAME_SHADOWING")
@Composable
internal fun cardGraphicContent(viewModel: PaymentManagementViewModel): @Composable () -> Unit = {
    Image(
        painterResource(
            UtilityMethods.getCardGraphicResource(viewModel.cardNumber.value)
        ), "",
        modifier = Modifier
            .height(24.dp)
            .padding(8.dp, 0.dp)
    )
}
