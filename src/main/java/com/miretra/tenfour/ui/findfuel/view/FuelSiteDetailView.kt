/*
 * Renders the detail sheet for the site selected on the map: the logo and name with distance, pin
 * and close buttons, the payment type, and directions, call and share actions. Below these come
 * the prices with the fuel-code action, store hours and an amenity grid. Everything reads
 * FindFuelScreenViewModel.selectedClusterItem, which must be set before this is composed. Some
 * view-model calls run during composition rather than on a tap, so they repeat on every
 * recomposition: the code-expiry check, resuming code creation after payment setup, and the
 * route-distance lookup. Taps hand off to the view model, Android intents, or coroutines.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.content.ActivityNotFoundException
import android.location.Location
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.tooltip.util.toInt
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.utils.generateShareIntent
import com.miretra.wexbuttons.Button
import java.util.ArrayList
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close

/**
 * Close icon in list_header_text, used as the content of the deselect button in the header row.
 */
private val deselectIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "",
        tint = colorResource(id = R.color.list_header_text),
    )
}

/**
 * Row content with the ic_navigate image and a bold, single-line navigate label in
 * neutral_primary.
 */
private val lambda2: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_navigate),
        contentDescription = "navigate",
        modifier = Modifier.padding(start = 0.dp, end = 4.dp),
    )
    Text(
        text = stringResource(id = R.string.navigate),
        modifier = Modifier.padding(0.dp, 0.dp),
        color = colorResource(id = R.color.neutral_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/**
 * Row content with the ic_call image, an 8 dp gap, and a bold call label in neutral_primary.
 */
private val lambda3: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_call),
        contentDescription = "call",
        modifier = Modifier.padding(end = 8.dp),
    )
    Text(
        text = stringResource(id = R.string.call),
        color = colorResource(id = R.color.neutral_primary),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * paymentManagementViewModel is only asked canStartCodeCreation, and only when
 * hasExitedPaymentSetup is true.
 */
@Composable
fun siteDetailView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    userLocation: Location
) {
    // Coroutines from this scope are cancelled when the sheet leaves composition, which also
    // cancels an unfinished pin toggle or deselect.
    val coroutineScope = rememberCoroutineScope()
    val fuelCodeAvailable = findFuelScreenViewModel.fuelCodeAvailable.collectAsState()
    val distanceFromRoute = findFuelScreenViewModel.distanceFromRoute.collectAsState()
    val mapViewMode = findFuelScreenViewModel.selectedMapViewMode.collectAsState()
    // Runs on every recomposition, not once, whenever a site is selected.
    findFuelScreenViewModel.selectedClusterItem?.let { findFuelScreenViewModel.checkFuelCodeExpired(it) }
    val isLoading by findFuelScreenViewModel.isLoading.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        val hasExitedPaymentSetup by findFuelScreenViewModel.hasExitedPaymentSetup.collectAsState()
        // When the flag is set, code creation resumes only if canStartCodeCreation allows it.
        // Either way resetPaymentSetupListener is called, and when creation resumes it runs after
        // fuelCodeClick.
        if (hasExitedPaymentSetup) {
            if (paymentManagementViewModel.canStartCodeCreation()) {
                findFuelScreenViewModel.fuelCodeClick()
                findFuelScreenViewModel.resetPaymentSetupListener()
            } else {
                findFuelScreenViewModel.resetPaymentSetupListener()
            }
        }

        // The !! makes a selected site a precondition: if selectedClusterItem is null at this
        // point, composition throws a NullPointerException.
        val clusterItem = findFuelScreenViewModel.selectedClusterItem!!
        val context = LocalContext.current
        val density = LocalDensity.current
        // The same Coil setup as the fuel-code view, with the decode sized to the 44 dp logo
        // through the current density.
        val imageLoader = ImageRequest.Builder(context)
            .data(clusterItem.logoUrl())
            .allowHardware(false)
            .decoderFactory(SvgDecoder.Factory())
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .size(44.dp.toInt(density))
            .crossfade(true)
            .build()

        val painter = coil.compose.rememberAsyncImagePainter(model = imageLoader)
        // Becomes true once the logo loads. Loading leaves it unchanged, so ic_fuel shows until
        // the first Success and again after an Error.
        var state by remember { mutableStateOf(false) }

        if (painter.state is AsyncImagePainter.State.Success) {
            state = true
        } else if (painter.state is AsyncImagePainter.State.Error) {
            state = false
        }
        // In ROUTE mode the distance to the nearest route point is requested on every
        // recomposition. The value then arrives through distanceFromRoute and is shown beside the
        // plain distance.
        if (mapViewMode.value == MapViewMode.ROUTE) {
            findFuelScreenViewModel.getDistanceFromNearestRoutePoint(clusterItem.latitude, clusterItem.longitude)
        }
        Image(
            painter = painterResource(id = R.drawable.ic_list_handle),
            contentDescription = "Drag",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp)
        )
        Row {
            // Two layers: a 47 dp app_background circle at zIndex 1 and, above it at zIndex 2, the
            // 44 dp logo on a white circle nudged 1 dp right and down, so the background circle
            // shows around the logo's edge.
            Box(modifier = Modifier.size(47.dp)){
                Box(
                    modifier = Modifier
                        .width(47.dp)
                        .height(47.dp)
                        .zIndex(1F)
                        .background(
                            color = colorResource(id = R.color.app_background),
                            shape = CircleShape
                        )
                        .clip(CircleShape)
                        .padding(12.dp) // Background spacing to logo image
                )


                Box(modifier = Modifier
                    .size(45.dp)
                    .zIndex(2F)) {
                        // The Coil painter is drawn only after a successful load; otherwise the
                        // ic_fuel drawable is shown in the white circle.
                        Image(
                            painter = if (state) painter else painterResource(id = R.drawable.ic_fuel),
                            contentDescription = "brand logo",
                            modifier = Modifier
                                .width(44.dp)
                                .height(44.dp)
                                .offset(1.dp, 1.dp)
                                .background(color = Color.White, shape = CircleShape)
                                .clip(CircleShape)
                                .align(Alignment.CenterStart)
                                .padding(4.dp),
                            contentScale = ContentScale.Fit,
                        )
                    }
            }

            Column(modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)) {
                Text(text = clusterItem.nonNullName, fontSize = 22.sp)
                Row {
                    // site_detail_distance is a format pattern filled with distanceStringFormat.
                    // In ROUTE mode, a second text with the distance from the route follows on the
                    // same row.
                    Text(
                        stringResource(id = R.string.site_detail_distance).format(clusterItem.distanceStringFormat),
                        style = TextStyle(
                            color = colorResource(id = R.color.label_color),
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            letterSpacing = 0.1.sp,
                            lineHeight = 20.sp
                        )
                    )

                    if(mapViewMode.value == MapViewMode.ROUTE) {
                        Text(
                            stringResource(id = R.string.site_distance_from_route).format(distanceFromRoute.value),
                            style = TextStyle(
                                color = colorResource(id = R.color.label_color),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(500),
                                letterSpacing = 0.1.sp,
                                lineHeight = 20.sp
                            )
                        )
                    }
                }

            }
            // The pin toggle runs in a coroutine, and selectedClusterItem is read when that
            // coroutine runs, not when the button was composed.
            IconButton(modifier = Modifier, onClick = {
                coroutineScope.launch {
                    findFuelScreenViewModel.togglePinnedSite(
                        findFuelScreenViewModel.selectedClusterItem
                    )
                }
            }, content = {
                Icon(painter = painterResource(id = R.drawable.ic_star_favorite), contentDescription = "Bookmark")
            })
            // The deselect tap launches FuelSiteDeselectAction as the coroutine body on the
            // composition's scope.
            IconButton(onClick = { coroutineScope.launch(block = FuelSiteDeselectAction(findFuelScreenViewModel)) }, content = deselectIcon)
        }

        Column(modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()) {
            // The same address rule as the code view: ", state" is appended only when state is not
            // null, after trimming.
            Text(
                text = "${clusterItem.sentenceCasedAddress}, ${clusterItem.sentenceCasedCity}" + (clusterItem.state?.trim()?.let { ", $it" } ?: ""),
                color = colorResource(id = R.color.basic_grayed),
                fontSize = 14.sp
            )
        }

        Button(
            onClick = { },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.yellow_02))
        ) {
            // The same rule as the code view: pay_at_pump in the amenities shows the pump icon and
            // label, and anything else shows pay_in_store. The weighted spacer after the text
            // pushes icon and label to the start of the button.
            if (clusterItem.amenities.isNotEmpty() && clusterItem.amenities.contains("pay_at_pump")){
                Image(
                    painter = painterResource(id = R.drawable.ic_pay_pump),
                    contentDescription = "navigate"
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = stringResource(id = R.string.pay_at_pump),
                    color = colorResource(id = R.color.neutral_primary),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.weight(1f))
            }
            else {
                Image(
                    painter = painterResource(id = R.drawable.ic_pay_station),
                    contentDescription = "navigate"
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = stringResource(id = R.string.pay_in_store),
                    color = colorResource(id = R.color.neutral_primary),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // ctx is read here, outside the click lambdas, because LocalContext can only be read
        // during composition.
        val ctx = LocalContext.current
        Row(modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)) {
            // The directions intent gets the coordinates and the comma-joined address. It starts
            // only when resolveActivity finds an app that handles it; otherwise the tap does
            // nothing.
            OutlinedButton(
                onClick = {
                    val mapsIntent = findFuelScreenViewModel.generateMapsIntent(
                        clusterItem.latitude,
                        clusterItem.longitude,
                        clusterItem.sentenceCasedAddress + ", " + clusterItem.sentenceCasedCity + (clusterItem.state?.trim()?.let { ", $it" } ?: "")
                    )
                    if (mapsIntent.resolveActivity(ctx.packageManager) != null) {
                        ctx.startActivity(mapsIntent)
                    }
                },
                border = BorderStroke(1.dp, color = colorResource(id = R.color.neutral_grey)),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.neutral_grey)),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 0.dp),
                contentPadding = PaddingValues(horizontal = 1.dp, vertical = 10.dp),
                content = {
                    Icon(
                        painterResource(id = R.drawable.ic_diamond),
                        contentDescription = "directions",
                        tint = colorResource(id = R.color.neutral_primary)
                    )
                    Text(
                        stringResource(id = R.string.directions),
                        color = colorResource(id = R.color.neutral_primary)
                    )
                })
            // The call button and its 16 dp leading gap appear only for a non-null, non-empty
            // phone. Without them, the directions and share buttons split the row evenly through
            // their equal weights.
            clusterItem.phone?.let {
                if (it.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(16.dp))
                    OutlinedButton(
                        onClick = {
                            val phoneIntent = findFuelScreenViewModel.generatePhoneIntent(clusterItem.phone!!)
                            // A device with no dialer (a tablet) has nothing to start, and the tap
                            // does nothing, as with directions.
                            try {
                                ctx.startActivity(phoneIntent)
                            } catch (e: ActivityNotFoundException) {
                            }
                        },
                        border = BorderStroke(1.dp, color = colorResource(id = R.color.neutral_grey)),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(id = R.color.neutral_grey),
                            contentColor = colorResource(id = R.color.neutral_primary)
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 0.dp),
                        contentPadding = PaddingValues(
                            horizontal = 1.dp,
                            vertical = 10.dp
                        ),
                        content = {
                            Icon(
                                painterResource(id = R.drawable.ic_phone),
                                contentDescription = "call",
                                tint = colorResource(id = R.color.neutral_primary)
                            )
                            Text(
                                stringResource(id = R.string.call),
                                color = colorResource(id = R.color.neutral_primary)
                            )
                        })
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
            val shareTitle = stringResource(id = R.string.share_station)
            val txt = stringResource(id = R.string.share_text)
            // share_text is filled with the name, full address, phone (an empty string when
            // absent) and product name, in that order, so the pattern's placeholders must follow
            // the same order.
            val shareText = txt.format(
                clusterItem.nonNullName,
                clusterItem.fullAddress,
                clusterItem.phone ?: "",
                clusterItem.price.productName
            )
            // generateShareIntent receives the filled text together with the share_station title.
            OutlinedButton(
                onClick = {
                    ctx.generateShareIntent(shareText, shareTitle)
                },
                border = BorderStroke(1.dp, color = colorResource(id = R.color.neutral_grey)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.neutral_grey),
                    contentColor = colorResource(id = R.color.neutral_primary)
                ),
                modifier = Modifier
                    .weight(1f)
                    .padding(0.dp),
                contentPadding = PaddingValues(
                    horizontal = 1.dp,
                    vertical = 10.dp
                ),
                content = {
                    Icon(
                        painterResource(id = R.drawable.ic_share),
                        contentDescription = "Share",
                        tint = colorResource(id = R.color.neutral_primary)
                    )
                    Text(
                        stringResource(id = R.string.share),
                        color = colorResource(id = R.color.neutral_primary)
                    )
                })
        }

        // Price panel: product name, a savings chip, the struck-through retail price and the
        // right-aligned discount price, with the fuel-code action below them.
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.neutral_grey), RoundedCornerShape(8.dp))
                .padding(16.dp)
        ) {
            Row() {
                Column() {
                    Text(text = clusterItem.price.productName, fontSize = 16.sp, fontWeight = FontWeight(500))
                    Row() {
                        // The savings chip fills the fuel_site_savings pattern with displaySavings
                        // on a savings_background tile.
                        Text(
                            modifier = Modifier
                                .background(colorResource(id = R.color.savings_background), RoundedCornerShape(4.dp))
                                .padding(3.dp),
                            text = stringResource(id = R.string.fuel_site_savings).format(clusterItem.price.displaySavings),
                            fontWeight = FontWeight(500)
                        )
                        Text(
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 3.dp),
                            text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.ExtraBold,
                                        color = colorResource(id = R.color.label_color),
                                        textDecoration = TextDecoration.LineThrough
                                    )
                                ) {
                                    // The retail price is struck through, so it reads as the price
                                    // before the discount shown to its right.
                                    append("${clusterItem.price.retailPrice.formatCurrency()}")
                                }
                            })
                    }

                }
                // fillMaxWidth takes the width left after the product column, and TextAlign.End
                // pushes the discount price to the right edge.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    text = clusterItem.price.discountPrice.formatCurrency(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight(900),
                    color = colorResource(id = R.color.state_blue_50),
                    textAlign = TextAlign.End
                )
            }

            // With no code available, the primary button calls setPaymentSetupSheetHidden and then
            // fuelCodeClick, in that order, and shows its loading state from isLoading. With a
            // code available, FuelCodeDisplay appears only when getFuelSiteSelected returns a
            // site; a null result shows nothing here.
            if (!fuelCodeAvailable.value) {
                val primaryButTxt = stringResource(id = R.string.get_fuel_code)
                val primaryBut = Button(primaryButTxt, enabled = true, isLoading)
                primaryBut.PrimaryButton(onClick = {
                    findFuelScreenViewModel.setPaymentSetupSheetHidden()
                    findFuelScreenViewModel.fuelCodeClick()
                })
            } else findFuelScreenViewModel.getFuelSiteSelected()?.let {
                // The active code, whose tap opens it again.
                FuelCodeDisplay(findFuelScreenViewModel, it, Modifier)
            }
        }

        Column(
            modifier = Modifier
                .padding(8.dp)
        ) {
            Text(
                text = stringResource(id = R.string.store_hours),
                fontWeight = FontWeight(600),
                fontSize = 16.sp,
                color = Color(0xFF000000),
                lineHeight = 20.sp
            )
            // A null hours value shows the fixed "Hours not available" text instead.
            Text(
                text = clusterItem.hours ?: "Hours not available",
                color = colorResource(id = R.color.label_color)
            )
        }
        // Only amenities whose getAmenityDrawableId is positive are kept. An amenity mapped to
        // zero or below is left out of the grid, and if none remain the whole section, heading
        // included, is skipped.
        val amenitiesWithIcon = ArrayList<String>()
        for (amenity in clusterItem.amenities) {
            val icn = findFuelScreenViewModel.getAmenityDrawableId(amenity)
            if (icn > 0) {
                amenitiesWithIcon.add(amenity)
            }
        }
        if (amenitiesWithIcon.size > 0) {
            Column(
                modifier = Modifier
                    .padding(8.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.amenities),
                    fontWeight = FontWeight(600),
                    fontSize = 16.sp,
                    color = Color(0xFF000000),
                    lineHeight = 20.sp
                )
                // Five fixed columns; for example, seven amenities fill one row of five and a
                // second row of two.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keys must be unique within a lazy grid, so each amenity name may occur only
                    // once in the list; a repeated name makes Compose throw. getAmenityDrawableId
                    // is called again here for each icon.
                    items(amenitiesWithIcon, key = { it }) { amenity ->
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Card(
                                shape = CircleShape,
                                colors = CardDefaults.elevatedCardColors(containerColor = colorResource(id = R.color.neutral_grey)),

                                ) {
                                Box(
                                    contentAlignment = Alignment.Center,
                                    modifier = Modifier
                                        .background(colorResource(id = R.color.neutral_grey))
                                ) {
                                    Icon(
                                        painterResource(id = findFuelScreenViewModel.getAmenityDrawableId(amenity)),
                                        contentDescription = "amenity",
                                        modifier = Modifier.size(24.dp),
                                        tint = Color.Black
                                    )
                                }
                            }
                            // getAmenityString supplies the string resource id for the label under
                            // each icon.
                            TextAmenity(stringResource(id = findFuelScreenViewModel.getAmenityString(amenity)))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Amenity label under its icon: one centred line, cut off with an ellipsis when too long.
 */
@Composable
fun TextAmenity(text: String) {
    Text(
        text = text,
        color = colorResource(id = R.color.neutral_primary),
        fontSize = 10.sp,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
