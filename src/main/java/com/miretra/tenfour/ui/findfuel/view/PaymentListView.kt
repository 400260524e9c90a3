/*
 * Shows the card picker inside the fuel flow. It collects saved cards from
 * PaymentManagementViewModel and the add-card exit flag from FindFuelScreenViewModel. It loads the
 * cards on entry and after returning from adding a card. It then lays out a header with a back
 * button, the card list, and an add-card row. Click handlers and list rows come from builder
 * functions that receive the view models.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Card list for the fuel code: a back arrow that returns to the confirm sheet, the saved cards
 * (tapping one selects it for the transaction) and a row that opens the add-card screen. The
 * sheet is at most [height] dp tall.
 */
@Composable
fun paymentListView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    height: Int
) {
    // Passed to the add-card action below.
    val context = LocalContext.current
    // The State itself is handed to the row builder, so the list value is not read here.
    val paymentMethodsList = paymentManagementViewModel.paymentMethodsList.collectAsState()

    // Read by delegation, so a change recomposes the view and restarts the effect below.
    val hasExitedAddPayment by findFuelScreenViewModel.hasExitedAddPayment.collectAsState()

    // Loads the cards when the list enters composition, and again once back from adding a card
    // (the flag is reset, which loads them).
    LaunchedEffect(key1 = hasExitedAddPayment) {
        // Worked trace: entering with false loads the cards. Returning sets true, and the effect
        // only resets the flag. The reset to false restarts the effect, and its else branch does
        // the single load.
        if (hasExitedAddPayment) findFuelScreenViewModel.resetNewPaymentAdded()
        else paymentManagementViewModel.getAvailableCardsToShowPaymentManagementScreen()
    }

    // heightIn caps the sheet. For example, height 400 gives at most 400 dp, whatever the number
    // of cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = height.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The action builder runs during composition and returns the click lambda.
            IconButton(onClick = CloseChangePaymentAction(findFuelScreenViewModel)) {
                Image(
                    painter = painterResource(id = R.drawable.ic_left_arrow),
                    contentDescription = ""
                )
            }
            Text(
                text = stringResource(id = R.string.more_payment_methods),
                fontSize = 22.sp,
                color = colorResource(id = R.color.neutral_100)
            )
        }
        // weight with fill=false lets the list take only its content height but shrink within the
        // cap, so the header and the add row stay visible with many cards.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            content = PaymentListItemsBuilder(
                paymentMethodsList,
                paymentManagementViewModel,
                findFuelScreenViewModel
            )
        )
        // clickable comes before padding, so the whole padded row is tappable.
        Text(
            text = stringResource(id = R.string.add_payment),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = OpenNewPaymentAction(findFuelScreenViewModel, context))
                .padding(16.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.neutral_100)
        )
    }
}
