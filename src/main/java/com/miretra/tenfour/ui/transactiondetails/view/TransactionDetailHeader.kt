/*
 * Header composable for the transaction details screen, fed by State holders that the activity
 * collects from the view model. It reads urlLoadingSuccess and locationAddress through .value
 * during composition, so it recomposes when the logo finishes loading or the address arrives. The
 * station name comes straight from the Transaction, and the address comes from the separate State.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray07

/**
 * The station's brand logo (a fuel icon until the logo has loaded), its name and its address,
 * centred above the receipt card.
 */
@Composable
internal fun TransactionDetailHeader(
    transaction: Transaction,
    urlPainter: AsyncImagePainter,
    urlLoadingSuccess: MutableState<Boolean>,
    locationAddress: State<String?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uses urlPainter only after urlLoadingSuccess turns true. Until then the bundled fuel
        // icon fills the same 48 dp box.
        Image(
            painter = if (urlLoadingSuccess.value) urlPainter else painterResource(R.drawable.ic_gas),
            contentDescription = stringResource(R.string.transaction_icon_description_station),
            modifier = Modifier.size(48.dp)
        )
        // A null station name becomes an empty Text, so the padded Text stays in the layout.
        Text(
            text = transaction.stationName ?: "",
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                color = neutralBlack,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        )
        // The address is null until the view model supplies it, and it shows as empty text
        // meanwhile, in the gray secondary style.
        Text(
            text = locationAddress.value ?: "",
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                color = neutralGray07,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
    }
}
