package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.datamodel.response.transactions.Transaction

// One transaction row in the dashboard list: station and date on the left, amount on the right.
@Composable
fun TransactionsListItem(
    transaction: Transaction, onListItemClick: (Transaction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable {
                // Clickable comes after padding, so the 16dp and 8dp margins are outside the tap
                // target.
                onListItemClick.invoke(transaction)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only weighted child, so it takes all width left after the amount is
        // measured, whatever the 0.25 value, which pushes the amount to the right edge.
        Column(
            modifier = Modifier.weight(0.25f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null station name shows a single space, so the name line still renders above the
            // date.
            Text(
                text = transaction.stationName ?: " ", style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(700),
                    color = colorResource(id = R.color.c_12181D),
                )
            )

            Text(
                text = transaction.shortDate, style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = colorResource(id = R.color.c_515F6B),
                )
            )
        }


        // Right alignment acts only within this text's own width.
        Text(
            text = transaction.total.formatCurrency(),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(700),
                color = colorResource(id = R.color.c_12181D),
                textAlign = TextAlign.Right,
            )
        )
    }
}
