/*
 * Draws an image whose drawable resource is picked by UtilityMethods.getCardGraphicResource from
 * the view model's current card number.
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

@Composable
internal fun CardGraphicIcon(
    viewModel: PaymentManagementViewModel,
) {
    // The resource is looked up again from cardNumber.value each time this composable runs. The
    // image is 24dp tall with 8dp of padding on each side.
    Image(
        painter = painterResource(UtilityMethods.getCardGraphicResource(viewModel.cardNumber.value)),
        contentDescription = "",
        modifier = Modifier
            .height(24.dp)
            .padding(horizontal = 8.dp)
    )
}
