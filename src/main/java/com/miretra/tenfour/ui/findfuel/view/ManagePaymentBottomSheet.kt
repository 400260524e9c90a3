/*
 * Shows a bottom-sheet prompt asking the user to add a payment method: a round card image
 * overlapping a rounded panel that holds a title, a subtitle and two buttons. Both buttons close
 * the sheet by writing Hidden into the view model's modalBottomSheetState. The primary button then
 * opens the new-payment screen and passes isFuelCodeInit along. With a null model, as in the
 * preview, closing the sheet is skipped and only the navigation runs.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.miretra.tenfour.R
import com.miretra.tenfour.base.SecondaryOutLinedButton
import com.miretra.tenfour.ui.addpaymentmethod.view.openNewPaymentScreen
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button

/**
 * model defaults to null, so every write to the sheet state goes through safe calls and is quietly
 * skipped when no view model is supplied.
 */
@Composable
fun ManagePaymentBottomSheet(
    model: FindFuelScreenViewModel? = null,
    hideModalBottomSheet: () -> Unit,
    isFuelCodeInit: Boolean = false
) {
    // The context is read here during composition because the click lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    Surface(
        color = Color.Transparent,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Surface stacks its children, so this 65dp image and the panel below share one area.
        // zIndex 5 keeps the image drawn above the panel even though the panel comes later.
        Image(
            painter = painterResource(id = R.drawable.ic_card_frame),
            contentDescription = "",
            contentScale = ContentScale.Inside,
            modifier = Modifier
                .size(65.dp)
                .clip(CircleShape)
                .zIndex(5f)
                .background(Color.Transparent)

        )

        // The 35dp top padding is applied before the background, so the colored panel starts 35dp
        // down. That leaves the top 35dp of the 65dp image over transparent space and its lower
        // 30dp over the panel.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top=35.dp)
                .background(
                    MaterialTheme.colorScheme.onPrimary,
                    RoundedCornerShape(
                        topStart = 15.dp, topEnd = 15.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title uses a fixed 26sp bold style with the roboto_regular family rather than a
            // theme typography style.
            Text(
                text = stringResource(R.string.add_payment_method_setup_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 25.dp, bottom = 15.dp),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular
                )
            )
            Text(
                text = stringResource(R.string.add_payment_subtitle),
                modifier = Modifier
                    .padding( start = 16.dp, end = 16.dp, bottom = 12.dp),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        // This inner column gives only the buttons their 16dp side insets, apart from the texts
        // above.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Button(
                stringResource(id = R.string.add_payment),
                true
            ).PrimaryButton({
                // The sheet is hidden before navigating, so it is already dismissed if the user
                // comes back from the payment screen.
                model?.modalBottomSheetState?.value = ModalBottomSheetValue.Hidden
                openNewPaymentScreen(context,isFuelCodeInit)
            })

            SecondaryOutLinedButton(stringResource(id = R.string.not_now_button)) {
                // The secondary button only hides the sheet and starts no navigation.
                model?.modalBottomSheetState?.value = ModalBottomSheetValue.Hidden
            }
        }
    }
}
}
/**
 * The preview places the sheet at the bottom of a 360 by 600 gray box to show how it sits in a
 * screen.
 */
@Preview(widthDp = 360, heightDp = 600)
@Composable
fun BottomSheetPreview() {
    Box(
        modifier = Modifier
            .size(360.dp,600.dp)
            .background(Color.LightGray),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The preview passes no model, so button clicks here never change any sheet state.
        ManagePaymentBottomSheet(hideModalBottomSheet = {

        })
    }
}
