/*
 * Draws one saved payment method as a full-width tappable row: a card icon, the pay type, the
 * masked last four digits and, for the default method only, a default label with an arrow icon. A
 * tap first passes the method to the listener as the chosen card, then asks the view model to
 * close the change-payment panel.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentMethodItemListener
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

@Composable
fun PaymentListItem(
    paymentMethod: PaymentMethodItem.Payload,
    listener: PaymentMethodItemListener,
    findFuelScreenViewModel: FindFuelScreenViewModel
) {

    // The height is fixed at 71dp, and the padding is applied after it, so the 8dp top and bottom
    // leave 71 - 16 = 55dp for the icon and text.
    Row(
        modifier = Modifier
            .offset(0.dp, 0.dp)
            .fillMaxWidth()
            .height(71.dp)
            .then(
                Modifier.padding(
                    top = 8.dp,
                    bottom = 8.dp,
                )
            )
            .then(
                Modifier.clickable {
                    // The selection is reported before the panel closes, so the listener has the
                    // card by the time the list goes away.
                    listener.selectCardForTransaction(paymentMethod)
                    findFuelScreenViewModel.closeChangePayment()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_list_card_icon),
            contentDescription = "",
            tint = colorResource(R.color.title_color)
        )

        // Weight 1f lets the text column take all leftover width, which pushes the default label
        // and arrow to the row's right edge.
        Column(
            modifier = Modifier.Companion
                .padding(horizontal = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = paymentMethod.paytype ?: "",
                color = colorResource(id = R.color.state_blue_70),
                fontSize = 16.sp
            )
            Text(
                text = stringResource(R.string.masked_card).format(paymentMethod.last_4),
                color = colorResource(R.color.state_blue_50),
            )
        }

        // Non-default methods show nothing after the text column.
        if (paymentMethod.isDefault) {
            Text(
                text = stringResource(id = R.string.cards_list_default),
                color = colorResource(id = R.color.state_blue_50)
            )
            IconButton(
                onClick = { }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_list_arrow_right),
                    contentDescription = "",
                    tint = colorResource(R.color.icon_color)
                )
            }
        }

    }
}
