/*
 * Builds the content of the confirm-payment bottom sheet for the selected fuel station. It shows
 * the station name and prices, the pre-authorization gallon choices, the temporary hold amount,
 * the chosen payment method and a confirm button. State comes from flows on
 * FindFuelScreenViewModel and PaymentManagementViewModel, collected as Compose state, so any
 * change in either view model recomposes the sheet. On first composition it asks the view models
 * to load cards, the pre-auth amount and the gallon list. Three dialogs are driven by view-model
 * flags: a payment error, a pre-auth prompt that requests the fuel code, and a fueling-amount info
 * dialog.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.findfuel.data.PreAuthGallon
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.wexbuttons.Button

/**
 * hideModalBottomSheet is called only from the close button; every other action goes through the
 * view models.
 */
@Composable
fun paymentDetailView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    hideModalBottomSheet: () -> Unit
) {
    val defaultPaymentMethod by paymentManagementViewModel.defaultPaymentMethods.collectAsState()
    val selectedPaymentMethod by paymentManagementViewModel.selectedPaymentMethods.collectAsState()
    // fuelCodeProgress is kept as a State object rather than delegated, because PreAuthDialog
    // receives the State itself and reads it there.
    val fuelCodeProgress = findFuelScreenViewModel.fuelCodeProgress.collectAsState()
    val fuelCodeError = findFuelScreenViewModel.fuelCodeError.collectAsState()
    val currentContext = LocalContext.current
    // The manager is built from the current context and serves two purposes: PreAuthDialog
    // receives it, and the fuel-code request reads the FCM device token from it.
    val preferencesManager = PreferencesManager(currentContext)

    val showPreAuthPrompt by findFuelScreenViewModel.showPreAuthPrompt.collectAsState()

    val preAuthGallonListState =
        findFuelScreenViewModel.preAuthGallonListFlow.collectAsState()
    val preAuthAmount = findFuelScreenViewModel.preAuthAmountToDisplay.collectAsState()

    val showInfoDialog = findFuelScreenViewModel.displayInfoDialog.collectAsState()


    // With Unit as the key, these loads run once when the sheet enters composition and are not
    // repeated on recomposition; they fill the flows collected above.
    LaunchedEffect(key1 = Unit) {
        paymentManagementViewModel.getAvailableCardsToShowPaymentManagementScreen()
        findFuelScreenViewModel.getPreAuthAmountToDisplay()
        findFuelScreenViewModel.setListIfCustomGallonsAvailable()
    }

    val screenWidthDp = LocalContext.current.resources.configuration.screenWidthDp

    // A card the user picked takes precedence over the default card; if neither exists,
    // paymentMethod is null and the card row shows empty text.
    val paymentMethod = selectedPaymentMethod ?: defaultPaymentMethod

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {

        Row {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, top = 8.dp)
            ) {
                Text(text = stringResource(id = R.string.confirm_payment), fontSize = 22.sp)
            }

            // Closing hides the sheet and clears both the view-model payment selection and the
            // selected card, so the next opening falls back to the default payment method.
            IconButton(onClick = {
                hideModalBottomSheet()
                findFuelScreenViewModel.deselectPayment()
                paymentManagementViewModel.removeSelectedCard()
            }) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Back",
                    tint = Color.Black
                )
            }
        }

        Row {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, top = 24.dp, bottom = 24.dp)
            ) {
                // The station name row is drawn only when a cluster item is selected and its
                // nonNullName is non-null.
                findFuelScreenViewModel.selectedClusterItem?.nonNullName?.let {
                    Text(
                        text = it,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // When a retail price exists, it is shown struck through beside the display price;
            // without one, only the display price appears.
            findFuelScreenViewModel.selectedClusterItem?.price?.retailPrice?.let {
                Text(
                    text = it.formatCurrency(),
                    color = colorResource(id = R.color.basic_grayed),
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 24.dp),
                    textDecoration = TextDecoration.LineThrough,
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // The display price is inserted into the fuel_price format string, shown in the accent
            // colour.
            Text(
                text = String.format(
                    stringResource(id = R.string.fuel_price),
                    findFuelScreenViewModel.selectedClusterItem?.price?.displayPrice
                ),
                color = colorResource(id = R.color.state_blue_50),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(top = 24.dp, bottom = 24.dp),
            )
        }


        Column(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.transparent)
                )
                .border(
                    BorderStroke(1.dp, colorResource(id = R.color.neutral_gray_04)),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(bottom = 16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 16.dp, top = 14.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.fueling_amount),
                        color = colorResource(id = R.color.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 4.dp)
                    )
                    // Tapping the info icon sets the view-model flag that shows the fueling-amount
                    // dialog at the end of this composable.
                    Image(
                        painter = painterResource(id = R.drawable.ic_info_cp),
                        contentDescription = "brand logo",
                        modifier = Modifier
                            .width(20.dp)
                            .height(20.dp)
                            .align(Alignment.CenterVertically)
                            .clickable { findFuelScreenViewModel.displayInfoDialog(true) },
                        contentScale = ContentScale.Fit
                    )
                }
                Text(
                    text = stringResource(id = R.string.fuel_amount_desc),
                    color = colorResource(id = R.color.neutral_secondary),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp)
                )


                val gallonList = preAuthGallonListState.value

                LazyRow(
                    modifier = Modifier
                        .padding(start = 6.dp, top = 16.dp)
                        .fillMaxWidth()
                ) {
                    // Share the screen width, minus item spacing and padding, evenly among the options
                    val size = screenWidthDp - ((gallonList.size - 1) * 6 + 56)
                    // Width is in dp. For example, with screenWidthDp 360 and four options: size =
                    // 360 - (3*6 + 56) = 286 and width = 286 / 4 = 71 after integer division. The
                    // value 75 stays only when the list is empty, and then no items are drawn.
                    var width = 75

                    // This check prevents division by zero when the view model has not yet
                    // produced any gallon options.
                    if (gallonList.isNotEmpty()) {
                        width = size / gallonList.size
                    }

                    items(gallonList) { gallon ->
                        PreAuthGallonItemView(gallon, width, findFuelScreenViewModel)
                    }
                }

                // The hold text is the preAuthAmount flow value formatted into the temporary_hold
                // string, so it changes whenever the view model updates that amount.
                Text(
                    text = String.format(
                        stringResource(id = R.string.temporary_hold),
                        preAuthAmount.value
                    ),
                    fontSize = 15.sp,
                    color = colorResource(id = R.color.black),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                )
            }
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .wrapContentHeight()
                .padding(top = 14.dp, bottom = 14.dp)
                .background(color = colorResource(id = R.color.transparent))
                .border(
                    BorderStroke(1.dp, colorResource(id = R.color.neutral_gray_04)),
                    shape = RoundedCornerShape(12.dp)
                )
        ) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 12.dp, top = 10.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no payment method, an empty pay type is passed to getPaymentTypeDrawableId,
                // so the drawable it returns for "" is shown.
                val paymentType = paymentMethod?.paytype ?: ""
                val drawableId = findFuelScreenViewModel.getPaymentTypeDrawableId(paymentType)
                Image(
                    painter = painterResource(id = drawableId),
                    contentDescription = "brand logo",
                    modifier = Modifier
                        .width(75.dp)
                        .height(45.dp)
                        .background(color = colorResource(id = R.color.transparent))
                        .align(Alignment.CenterVertically)
                        .border(
                            BorderStroke(1.dp, colorResource(id = R.color.neutral_gray_04)),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp),
                    contentScale = ContentScale.Fit
                )

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                ) {
                    Text(
                        text = paymentMethod?.paytype ?: "",
                        color = colorResource(id = R.color.state_blue_50),
                        fontSize = 14.sp,
                    )

                    // Four bullet characters precede the card's last four digits; if there is no
                    // payment method, only the bullets appear.
                    Text(
                        text = "\u2022\u2022\u2022\u2022 ${paymentMethod?.last_4 ?: ""}",
                        color = colorResource(id = R.color.state_blue_70),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )

                }
                // Changing payment is delegated to the view model; this sheet itself does not
                // navigate.
                ClickableText(
                    text = AnnotatedString(stringResource(id = R.string.change_payment)),
                    onClick = { findFuelScreenViewModel.openChangePayment() },
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.neutral_100),
                        textDecoration = TextDecoration.Underline,
                    ),
                    modifier = Modifier.padding(end = 12.dp)
                )
            }

        }

        // The second argument is false while a fuel-code request is in progress. The third is true
        // only while a request is in progress and the pre-auth prompt is not showing.
        Button(
            stringResource(R.string.confirm_payment),
            !fuelCodeProgress.value,
            fuelCodeProgress.value && !showPreAuthPrompt
        ).PrimaryButton(onClick = {
            findFuelScreenViewModel.selectedClusterItem?.let {

                findFuelScreenViewModel.confirmPaymentClick(paymentMethod!!.token_id, it)

            }
        })


        // Any non-empty error string opens this dialog. The value "412" selects the
        // payment-failure icon, title and message, and every other value selects the generic
        // something-went-wrong set. Try again calls onChangePayment and cancel calls
        // onDismissPaymentError.
        if (fuelCodeError.value.isNotEmpty()) {
            ConfirmationDialog(
                painterResource(id = if (fuelCodeError.value == "412") R.drawable.ic_payment_failure else R.drawable.ic_went_wrong),
                { findFuelScreenViewModel.onChangePayment() },
                stringResource(id = if (fuelCodeError.value == "412") R.string.payment_failed else R.string.something_went_wrong),
                stringResource(id = if (fuelCodeError.value == "412") R.string.process_payment else R.string.error_payment),
                stringResource(id = R.string.try_again),
                stringResource(id = R.string.cancel),
                { findFuelScreenViewModel.onDismissPaymentError() },
                false
            )
        }

        // The pre-auth dialog shows the price from getPreAuthDisplayPrice and stays up while
        // showPreAuthPrompt is true; dismissing it calls dismissPreAuthDialog.
        if (showPreAuthPrompt) PreAuthDialog(
            findFuelScreenViewModel.getPreAuthDisplayPrice(),
            preferencesManager,
            fuelCodeProgress,
            painterResource(id = R.drawable.ic_pre_auth),
            {
                // The fuel-code request uses the same card token as confirmation and the stored
                // FCM device token, or an empty string when none is stored. It is skipped when no
                // station is selected.
                findFuelScreenViewModel.selectedClusterItem?.let {
                    findFuelScreenViewModel.getFuelCode(
                        paymentMethod!!.token_id,
                        preferencesManager.getFcmDeviceToken() ?: "",
                        it
                    )
                }
            },
            { findFuelScreenViewModel.dismissPreAuthDialog() }
        )

        // The info dialog has only an OK action, which clears the flag; the secondary label is
        // empty and its callback does nothing.
        if (showInfoDialog.value) ConfirmationDialog(
            painterResource(id = R.drawable.ic_info_cp),
            { findFuelScreenViewModel.displayInfoDialog(false) },
            stringResource(id = R.string.fueling_amount),
            stringResource(id = R.string.fueling_amount_desc),
            stringResource(id = R.string.ok),
            "",
            {},
            false
        )
    }
}

/**
 * Draws a circle filled with the given colour; its size comes entirely from the modifier the
 * caller passes in.
 */
@Composable
private fun Dot(color: Color, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(color)
    )
}

/**
 * Draws one gallon tile of the given width in dp. The highlight is not held in Compose state: it
 * comes from comparing the index saved in the view model's preferences with this tile's index. A
 * tap reports the tile's index and gallons to onGallonSelection.
 */
@Composable
internal fun PreAuthGallonItemView(
    gallon: PreAuthGallon,
    size: Int,
    model: FindFuelScreenViewModel
) {
    // Exactly one tile is highlighted when the stored index matches a tile's index; if it matches
    // none, every tile uses the unselected colours.
    val isSelectedGallon =
        model.preferencesManager.lastGallonsAmountIndex == gallon.index
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // This leading spacer gives each tile a 6 dp gap from its neighbour on the left.
        Spacer(modifier = Modifier.width(6.dp))
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .height(50.dp)
                .width(size.dp)
                .background(
                    color = colorResource(id = if (isSelectedGallon) R.color.neutral_base_contrast else R.color.neutral_grey),
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable {
                    // Both index and gallons are passed, so the view model can record which tile
                    // was chosen as well as the amount it represents.
                    model.onGallonSelection(gallon.index, gallon.gallons)
                }
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(6.dp)
            ) {
                // The custom tile shows the localized custom label in bold; regular tiles show
                // their amount, for example "10 gal" when gallons is 10.
                val gallonTitle =
                    if (gallon.customGallonsView) stringResource(id = R.string.custom) else "${gallon.gallons} gal"
                Text(
                    text = gallonTitle,
                    fontSize = 12.sp,
                    color = colorResource(id = if (isSelectedGallon) R.color.white else R.color.neutral_primary),
                    fontWeight = if (gallon.customGallonsView) FontWeight.Bold else FontWeight.Normal
                )
                // A second line with the stored custom amount appears only on the custom tile, and
                // only when that amount is above -1; for example, 0 shows "0 gal", while -1 shows
                // nothing.
                if (gallon.customGallonsView && model.preferencesManager.customGallonsAmount > -1) {
                    val customGallonsDetail =
                        "${model.preferencesManager.customGallonsAmount} gal"
                    Text(
                        text = customGallonsDetail,
                        fontSize = 12.sp,
                        color = colorResource(id = if (isSelectedGallon) R.color.white else R.color.neutral_primary)
                    )
                }
            }
        }
    }
}
