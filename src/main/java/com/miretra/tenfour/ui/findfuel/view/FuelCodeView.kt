/*
 * Renders the full-screen view of an active fuel code for one site, together with the
 * cancel-confirmation dialog. Live values come from FindFuelScreenViewModel (countdown, locked-in
 * price, the code, the cancel flags) and are read as state, so any change recomposes the view. A
 * lifecycle observer ties the countdown to the screen's lifecycle while the view is composed. The
 * site logo loads through Coil, with a fuel icon shown until a load succeeds. A separate
 * showCancelTransaction flag composes a ConfirmationDialog after the main box, and RadialGradient
 * supplies the backdrop.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.tooltip.util.toInt
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.more.view.openHowItWorksScreen
import com.miretra.tenfour.ui.neutralGray11
import com.miretra.tenfour.ui.roboto
import com.miretra.tenfour.ui.roboto_black
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.tealBackground
import com.miretra.tenfour.ui.tealDark
import com.miretra.tenfour.utils.TimerLifecycleObserver
import com.miretra.tenfour.utils.toTimeFormat
import com.miretra.tenfour.base.formatNumber
import java.util.Locale
import okhttp3.internal.format
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close

/**
 * A close icon from the Material Icons set, tinted neutral_100, held as icon-button content.
 */
private val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "",
        tint = colorResource(id = R.color.neutral_100),
    )
}

/**
 * The view model supplies every live value and action, and fuelSite supplies the logo, name,
 * address, discount price and amenities. hideModalBottomSheet is passed to FuelCodeDeselectAndHide
 * for the close button. The view must be composed where a LocalLifecycleOwner exists, because the
 * countdown observer attaches to it.
 */
@SuppressLint("StringFormatInvalid")
@Composable
fun FuelCodeView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    fuelSite: FuelSite,
    hideModalBottomSheet: () -> Unit,
) {
    // showLoadingCancel and showCancelTransaction are collected flows, and priceLockedInAt is a
    // Compose State read through delegation. A change in any of them recomposes this view.
    val showLoadingCancel by findFuelScreenViewModel.showLoadingCancel.collectAsState()
    // The State object itself is kept. Reading .value below subscribes both the timer text and the
    // greater-than-zero check to every change.
    val timeToExpire = findFuelScreenViewModel.timeToExpire
    val priceLockedInAt by findFuelScreenViewModel.priceLockedInAt
    val owner = LocalLifecycleOwner.current
    // Remembered across recompositions, so the choice between logo and fallback survives while
    // Coil moves between states.
    val urlLoadingSuccess = remember { mutableStateOf(false) }
    val showCancelTransaction by findFuelScreenViewModel.showCancelTransaction.collectAsState()
    val context = LocalContext.current
    val imageSize = 75.dp

    // Keyed on the lifecycle owner, so a new owner gets a fresh observer. Disposing removes it, so
    // the ViewModel timer callbacks never fire after this view leaves composition. Pause stops the
    // "expires in" countdown and resume recomputes it from the stored expiry, so the countdown
    // follows the owner's lifecycle instead of running unobserved.
    DisposableEffect(owner) {
        val lifecycleObserver = TimerLifecycleObserver(
            FuelCodePauseTimer(findFuelScreenViewModel),
            FuelCodeResumeTimer(findFuelScreenViewModel)
        )
        owner.lifecycle.addObserver(lifecycleObserver)
        // A DisposableEffect block must end with its dispose result; FuelCodeDisposeObserver
        // builds it from the owner and this observer.
        FuelCodeDisposeObserver(owner, lifecycleObserver)
    }

    val timerTitle = stringResource(id = R.string.code_expire)

    // Two spans on one line: the code_expire title in state_blue_50, then the remaining time in
    // bold neutral_100 Roboto.
    val timerStringBuilder = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = colorResource(id = R.color.state_blue_50),
                fontSize = 14.sp,
            )
        ) {
            append(timerTitle)
        }
        withStyle(
            SpanStyle(
                color = colorResource(id = R.color.neutral_100),
                fontSize = 14.sp,
                fontFamily = roboto_regular,
                fontWeight = FontWeight.Bold,
            )
        ) {
            // The value is divided by 1000 and cut to an Int before toTimeFormat renders it, so
            // any remainder is dropped; for example, 125999 becomes 125.
            append(
                ((timeToExpire.value / 1000).toInt().toTimeFormat())
            )
        }
    }

    val fuelCostTitle = stringResource(id = R.string.price_locked_in)

    // The same two-span layout for the price: the price_locked_in title, then priceLockedInAt
    // filled into the per_unit_of_measure pattern.
    val fuelPriceStringBuilder = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = colorResource(id = R.color.state_blue_50),
                fontSize = 14.sp,
            )
        ) {
            append(fuelCostTitle)
        }
        withStyle(
            SpanStyle(
                color = colorResource(id = R.color.neutral_100),
                fontSize = 14.sp,
                fontFamily = roboto_regular,
                fontWeight = FontWeight.Bold,
            )
        ) {
            append(
                format(
                    stringResource(id = R.string.per_unit_of_measure),
                    priceLockedInAt
                )
            )
        }
    }

    val lockedInPrice = findFuelScreenViewModel.getLockedInPrice()

    // The logo request decodes SVG through SvgDecoder, uses software bitmaps, enables memory, disk
    // and network caching, and fades the image in. The request size is in pixels, so the 75 dp
    // image size is converted with the current density before decoding.
    val painter = rememberAsyncImagePainter(ImageRequest.Builder(LocalContext.current)
        .data(data = fuelSite.logoUrl())
        .allowHardware(false)
        .decoderFactory(SvgDecoder.Factory())
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .networkCachePolicy(CachePolicy.ENABLED)
        .size(imageSize.toInt(LocalDensity.current))
        .crossfade(true)
        .build())
    // Loading and Empty leave the flag unchanged. ic_fuel therefore shows until the first Success,
    // and an Error switches back to it.
    when (painter.state) {
        is AsyncImagePainter.State.Success -> urlLoadingSuccess.value = true
        is AsyncImagePainter.State.Error -> urlLoadingSuccess.value = false
        else -> {}
    }

    // The full-screen box stacks the centred card over the gradient and pins the how-it-works link
    // to the bottom centre.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RadialGradient())
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85F)
                .align(alignment = Alignment.Center)
                .border(
                    2.dp,
                    Color.Transparent,
                    shape = RoundedCornerShape(15.dp)
                ),
            shape = RoundedCornerShape(20.dp),
            elevation = 5.dp
        ) {

            Column {
                Row (verticalAlignment = Alignment.Top ){
                    // The Coil painter is drawn only after a successful load; before that, or
                    // after an error, the bundled ic_fuel drawable fills the 75 dp slot.
                    Image(
                        painter = if (urlLoadingSuccess.value) painter else painterResource(id = R.drawable.ic_fuel),
                        contentDescription = "brand logo",
                        modifier = Modifier
                            .width(imageSize)
                            .height(imageSize)
                            .padding(start = 12.dp, top = 16.dp)
                            .align(alignment = Alignment.CenterVertically),
                        contentScale = ContentScale.Fit
                    )
                    Column(
                        modifier = Modifier
                            .weight(1.0F)
                            .padding(start = 16.dp, top = 22.dp, bottom = 18.dp)
                    ) {
                        Text(
                            text = fuelSite.nonNullName,
                            color = colorResource(id = R.color.state_blue_70),
                            fontSize = 22.sp,
                            fontFamily = roboto,
                            modifier = Modifier
                                .padding(top = 8.dp)
                        )
                        // Address line: sentence-cased address and city, plus ", state" only when
                        // state is not null. For example, a state of "IL " is trimmed and appended
                        // as ", IL", while a null state adds nothing.
                        Text(
                            text = "${fuelSite.sentenceCasedAddress}, ${fuelSite.sentenceCasedCity}" + (fuelSite.state?.trim()?.let { ", $it" } ?: ""),
                            color = colorResource(id = R.color.state_blue_50),
                            fontSize = 14.sp,
                            fontFamily = roboto,
                            modifier = Modifier
                                .padding(top = 12.dp)
                        )
                    }
                    // Closing the modal hides the sheet, then clears the selected fuel code.
                    IconButton(onClick = FuelCodeDeselectAndHide(hideModalBottomSheet, findFuelScreenViewModel)) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_cross),
                            contentDescription = "check",
                            modifier = Modifier
                                .size(15.dp, 15.dp),
                            tint = colorResource(id = R.color.tint_cross_button)
                        )
                    }
                }


                Button(
                    onClick = {

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, end = 14.dp, bottom = 12.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.yellow_02))
                ) {
                    // The site's discount price, two decimals, without the currency symbol.
                    val price = fuelSite.price.discountPrice.formatNumber()

                    Row() {
                        // When formatNumber returns null the Row stays empty and the button shows
                        // no text.
                        if (price != null) {
                            // The first $ is a literal dollar sign, so a formatted price of 3.45
                            // renders as $3.45.
                            Text(
                                text = "$${price}",
                                fontSize = 15.sp,
                                fontFamily = roboto_black,
                                modifier = Modifier.align(alignment = CenterVertically)
                            )
                        }

                    }
                }


                Column(
                    modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = colorResource(id = R.color.state_blue_15),
                                shape = RoundedCornerShape(15.dp)
                            )
                            .padding(start = 14.dp, end = 14.dp, top = 16.dp, bottom = 16.dp)
                            .align(alignment = Alignment.CenterHorizontally)
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A site listing pay_at_pump among its amenities gets the pay-at-pump
                            // label. Any other site, including one with no amenities, gets the
                            // show-code-to-cashier label. Both are upper-cased with Locale.ROOT,
                            // so the result does not depend on the device language.
                            if (fuelSite.amenities.isNotEmpty() && fuelSite.amenities.contains("pay_at_pump")) {
                                Text(
                                    text = stringResource(id = R.string.pay_at_pump)
                                        .uppercase(Locale.ROOT),
                                    color = colorResource(id = R.color.neutral_secondary),
                                    fontSize = 16.sp,
                                    fontFamily = roboto,
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight(500),
                                )
                            } else {
                                Text(
                                    text = stringResource(id = R.string.show_code_cashier)
                                        .uppercase(Locale.ROOT),
                                    color = colorResource(id = R.color.neutral_secondary),
                                    fontSize = 16.sp,
                                    fontFamily = roboto,
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight(500),
                                )
                            }
                            // The code comes from getFuelCodeFromPreference, not from fuelSite. It
                            // is drawn at 49 sp with 8 sp letter spacing so the characters stand
                            // apart.
                            Text(
                                text = findFuelScreenViewModel.getFuelCodeFromPreference(),
                                color = colorResource(id = R.color.neutral_100),
                                fontSize = 49.sp,
                                fontFamily = roboto_regular,
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.SemiBold,
                                style = TextStyle(letterSpacing = 8.sp)
                            )
                            // The countdown row is composed only while timeToExpire is positive;
                            // at zero or below it disappears and the code above stays.
                            if (timeToExpire.value > 0) Column(
                                modifier = Modifier
                                    .padding(start = 14.dp, top = 8.dp, end = 14.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = timerStringBuilder,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
                Column(
                    modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
                ) {
                    // Locked-price banner: a teal-tinted lock icon beside the price line, with the
                    // fixed "Until code expires" caption below it.
                    Row(
                        modifier = Modifier
                            .background(
                                color = tealBackground,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(vertical = 12.dp, horizontal = 16.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_lock),
                            contentDescription = "check",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(15.dp, 17.dp),

                            colorFilter = ColorFilter.tint(tealDark)
                        )
                        Column() {
                            Text(
                                text = fuelPriceStringBuilder,
                                style = TextStyle(
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight(400),
                                    color = neutralGray11,
                                    lineHeight = 20.sp,
                                )
                            )
                            Text(
                                text = "Until code expires",
                                style = TextStyle(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    color = neutralGray11,
                                    lineHeight = 20.sp,
                                )
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp, top = 24.dp, bottom = 24.dp).align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    // While showLoadingCancel is true the link reads "Cancelling" in basic_grayed;
                    // otherwise it shows cancel_transaction in error_critical.
                    val buttonText =
                        if (!showLoadingCancel) stringResource(id = R.string.cancel_transaction) else "Cancelling"
                    // Taps made while a cancel is in progress are ignored, so cancelTransaction is
                    // not called again until showLoadingCancel turns false.
                    ClickableText(
                        text = AnnotatedString(buttonText),
                        style = TextStyle(
                            color = colorResource(id = if (!showLoadingCancel) R.color.error_critical else R.color.basic_grayed),
                            fontSize = 18.sp,
                            fontFamily = roboto,
                        ),
                        onClick = {
                            if (showLoadingCancel == false)
                                findFuelScreenViewModel.cancelTransaction()
                        }
                    )
                }


            }
        }

        // The how-it-works link sits at the bottom centre of the box, outside the card, and opens
        // openHowItWorksScreen with the composition's context.
        Row(
            modifier = Modifier.align(alignment = Alignment.BottomCenter),
            verticalAlignment = Alignment.Top
        ) {
            val buttonText =
                stringResource(id = R.string.more_how_it_works)
            ClickableText(
                text = AnnotatedString(buttonText),
                style = TextStyle(
                    color = colorResource(id = R.color.neutral_100),
                    fontSize = 18.sp,
                    fontFamily = roboto_regular,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                ),
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 24.dp, bottom = 24.dp),
                onClick = {
                    openHowItWorksScreen(context)
                }
            )
        }
    }

    // Composed after the Box, so while showCancelTransaction is true the ConfirmationDialog is
    // drawn over the code view. The lambda it receives calls findFuelScreenViewModel.onDismiss.
    if (showCancelTransaction) {
        ConfirmationDialog(
            painterResource(R.drawable.ic_cancel_transaction),
            { findFuelScreenViewModel.onDismiss() },
            stringResource(R.string.cancel_transaction),
            stringResource(R.string.speak_station_cashier),
            stringResource(R.string.account_locked_ok),
            "",
            {},
            false
        )
    }
}

/**
 * Backdrop brush: radial_gradient at the centre of the drawn area, fading to white at a radius of
 * 800 px. Stops blend linearly, so a point 400 px out is halfway between the two colours. Beyond
 * 800 px the default clamp tile mode keeps the colour white.
 */
@Composable
fun RadialGradient(): Brush {
    val colorStops = arrayOf(
        0.0f to colorResource(id = R.color.radial_gradient),
        1.0f to Color.White
    )

    val gradientBrush = Brush.radialGradient(
        colorStops = *colorStops,
        radius = 800f
    )

    return gradientBrush
}
