/*
 * Renders one saved payment method as a row with a card icon, the type name, the masked last four
 * digits, an optional default label and an overflow button. A local showPopup flag links the
 * button to the dropdown menu: the button sets it, and dismissing the menu or choosing an item
 * clears it. Menu choices go to the listener. Make default sends only the token id and is offered
 * only for non-default methods, while remove sends the whole payload.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem

@Composable
fun PaymentMethodListItem(paymentMethod: PaymentMethodItem.Payload, listener: PaymentMethodItemListener) {
    // Held with remember, so each row keeps its own menu flag across recompositions, and the flag
    // starts false again whenever the row re-enters composition.
    var showPopup by remember { mutableStateOf(false) }
    // The fixed 71 dp height less 8 dp of padding at top and bottom leaves 55 dp for content, and
    // the zero offset leaves the row where it is.
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .offset(x = (0).dp, y = (0).dp)
            .fillMaxWidth()
            .height((71).dp)
            .padding((16).dp, (8).dp, (16).dp, (8).dp)) {
        Icon(
            painter = painterResource(id = R.drawable.ic_list_card_icon), contentDescription = "",
            tint = colorResource(R.color.title_color),
            modifier = Modifier,
        )
        // weight(1f) gives this column all the width the icon, label and button leave, so the
        // label and button sit at the row's end.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding((8).dp, 0.dp)
                .weight(1f)) {
            // A null paytype is shown as empty text instead of failing.
            Text(text = paymentMethod.paytype ?: "",
                color = colorResource(R.color.title_color),
                fontSize = ((16).sp),
                modifier = Modifier
            )
            // The masked_card resource is used as a format pattern with last_4 as its one
            // argument, formatted in the device's default locale.
            Text(text = String.format(stringResource(R.string.masked_card), paymentMethod.last_4),
                color = colorResource(R.color.subtitle_color),
                modifier = Modifier,
            )
        }
        // The default label shows only for the default method, the same case in which the menu
        // leaves out make default.
        if (paymentMethod.isDefault){
            Text(text = stringResource(R.string.cards_list_default),
                color = colorResource(R.color.right_title_color),
                modifier = Modifier,
            )
        }
        IconButton(onClick = { showPopup = true }) { Icon(
                Icons.Default.MoreVert,
                contentDescription = "My Icon",) }

        // The menu is shifted 120 dp horizontally from its usual position and drawn at a fixed 240
        // dp width.
        val offset = DpOffset((120).dp, (0).dp)
        val modifier = Modifier
            .width(240.dp)
            .background(color = colorResource(R.color.c_EDEFF0))
        // expanded follows showPopup, and tapping outside the menu or pressing back runs
        // onDismissRequest, which clears it.
        DropdownMenu(modifier = modifier, offset = offset,expanded = showPopup, onDismissRequest = {
            showPopup = false
        }) {
            if (!paymentMethod.isDefault){
                // Each item calls the listener before it clears showPopup, so the menu closes
                // after the action has been handed off.
                DropdownMenuItem(
                    text = {
                        Text(text = stringResource(R.string.make_default))
                    },
                    onClick = {
                        listener.makeDefault(paymentMethod.token_id)
                        showPopup = false
                    },
                    modifier = Modifier.padding(top = (10).dp)
                )
            }
            // Remove is offered for every method, the default one included.
            DropdownMenuItem(
                modifier = Modifier.padding((5).dp, (10).dp, 0.dp, (10).dp),
                text = {
                    Text(text = stringResource(R.string.remove))
                },
                onClick = {
                    listener.deletePaymentDevice(paymentMethod)
                    showPopup = false
                },
                leadingIcon = { Icon(
                    Icons.Default.Delete,
                    contentDescription = "My Icon",
                    modifier = Modifier
                        .width(15.dp)
                        .height(15.dp)
                ) },
            )
        }
    }
}
