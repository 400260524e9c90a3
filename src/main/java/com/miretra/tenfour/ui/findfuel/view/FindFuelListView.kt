/*
 * Draws a list panel of fuel sites: a drag handle, a header that depends on the view model's map
 * mode, a station count, and one row per site. findFuelList collects the progress flag, map mode
 * and search label from FindFuelScreenViewModel. Outside route mode the header is a search field
 * plus a route button. In route mode it is the route summary from routeSelectionButton, followed
 * by noResultForRouteSelection when the list is empty. Each row is drawn by fuelSiteListItem,
 * which reports taps through FuelSiteItemListener; the view model is passed in that role, so it
 * must implement that interface. The search, route and route-summary buttons do nothing while the
 * progress flag is true, and the route close icon hands off to onRouteCloseClick.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.tooltip.util.toInt
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.wexbuttons.Button as WexButton
import androidx.compose.runtime.Composable

/**
 * Composes the header and then the lazy site list from siteDetailsList as given, so ordering and
 * filtering are the caller's job. The header and the LazyColumn are emitted side by side into the
 * caller's layout, so how they stack depends on that parent.
 */
@Composable
fun findFuelList(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    userLocation: Location,
    siteDetailsList: List<FuelSite>
) {
    // collectAsState makes the header recompose when these flows emit. progressBarState is kept as
    // a State instead of being read into a Boolean, so the click lambdas below read the flag at
    // tap time rather than the value captured at composition.
    val progressBarState = findFuelScreenViewModel.showProgressDialog.collectAsState()
    val selectedMapViewMode = findFuelScreenViewModel.selectedMapViewMode.collectAsState()
    val searchText = findFuelScreenViewModel.search_text_label.collectAsState()


    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 5.dp),
                painter = painterResource(id = R.drawable.ic_list_handle), contentDescription = "Drag"
            )
            // Route mode swaps the whole search row for the route summary. An empty list only gets
            // the no-results block here; outside route mode an empty list just shows a count of
            // zero.
            if (selectedMapViewMode.value == MapViewMode.ROUTE) {
                routeSelectionButton(progressBarState, findFuelScreenViewModel)
                // The station count below is still drawn after this block, so route mode with no
                // sites shows both the empty-state view and a count of 0.
                if (siteDetailsList.isEmpty()) {
                    noResultForRouteSelection()
                }
            } else {
                Column() {
                    // The fixed 88dp height holds the search button with its 16dp vertical padding
                    // and the route button with its 16dp top and bottom padding.
                    Row(modifier = Modifier.height(88.dp)) {
                        val searchBtnColor = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.c_EDEFF0),
                            contentColor = colorResource(R.color.c_515F6B)
                        )
                        // The 0.6 weight makes this button take the row width that is left after
                        // measuring the route button. Giving it weight is what keeps the route
                        // button from being squeezed out.
                        Button(
                            onClick = {
                                if (!(progressBarState.value)) {
                                    // Resets the moved flag and opens the search sheet by writing
                                    // the view model's state directly. Both happen only when no
                                    // load is in progress.
                                    findFuelScreenViewModel.setMapMoved(false)
                                    findFuelScreenViewModel.selectedBottomSheetView.value =
                                        BottomSheetType.SEARCH_VIEW

                                    // The analytics event fires only when the tap actually opened
                                    // the search view, not when it was ignored because a load was
                                    // in progress.
                                    AnalyticsManager.sendSearchNearbyClickEvent()
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(0.6f)
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                            colors = searchBtnColor,
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(0.6f),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The icon (0.1) and label (0.9) weights split the inner row 1:9,
                                // so the weighted slot rather than the 48dp size sets the icon's
                                // width. For example, a 200dp-wide inner row gives a 20dp icon
                                // slot and 180dp for the text.
                                Image(
                                    painterResource(id = R.drawable.ic_search),
                                    contentDescription = "search icon",
                                    modifier = Modifier
                                        .width(48.dp)
                                        .height(48.dp)
                                        .weight(0.1f),
                                    alignment = Alignment.CenterStart,
                                    contentScale = ContentScale.Fit
                                )


                                // An empty search label falls back to the current-location string.
                                // One line with an ellipsis keeps long place names from growing
                                // the 88dp row.
                                Text(
                                    text = searchText.value.ifEmpty { stringResource(R.string.current_location) },
                                    modifier = Modifier
                                        .padding(start = 16.dp)
                                        .weight(0.9f),
                                    fontSize = 14.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    textAlign = TextAlign.Left
                                )
                            }
                        }
                        val route_btn = WexButton(
                            stringResource(R.string.route),
                            align = Alignment.End
                        )
                        // The route button uses the same progress guard as the search button. It
                        // calls launchRouteSearch(true), the same call the route summary makes in
                        // routeSelectionButton.
                        route_btn.WrapButton(
                            onClick = {
                                if (!(progressBarState.value)) {
                                    findFuelScreenViewModel.launchRouteSearch(true)
                                }
                            },
                            iconImage = painterResource(id = R.drawable.ic_route),
                            modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 16.dp)
                        )


                    }
                }

            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = colorResource(id = R.color.c_DDDDDD)
            )

            Spacer(
                modifier = Modifier
                    .height(16.dp)
                    .fillMaxWidth()
            )

            // stationsCountText holds a string resource id chosen by the view model, and the list
            // size is formatted into it as text. For example, 12 sites puts "12" into the
            // placeholder of whichever string is current.
            Text(
                text =
                String.format(
                    stringResource(findFuelScreenViewModel.stationsCountText.value),
                    siteDetailsList.size.toString()
                ),
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(R.color.c_990000),
                fontSize = 14.sp
            )

            Spacer(
                modifier = Modifier
                    .height(15.dp)
                    .fillMaxWidth()
            )
        }
    }

    // Rows get 10dp of spacing between them. items is given no key, so each row is identified by
    // its position in siteDetailsList.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(siteDetailsList) { fuelSite ->
            fuelSiteListItem(fuelSite, findFuelScreenViewModel)
        }
    }
}

/**
 * Draws one site as three weighted columns (logo, name with distance and address, price with
 * savings), followed by a divider. The weights 0.35 : 1 : 0.45 sum to 1.8, so a 360dp row splits
 * into about 70dp, 200dp and 90dp before each column's own padding.
 */
@Composable
fun fuelSiteListItem(
    fuelSite: FuelSite,
    listener: FuelSiteItemListener
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .clickable {
                // The whole row is the tap target and passes the site on with null as the second
                // argument. Unlike the header buttons, it is not gated on the progress flag.
                listener.selectSite(fuelSite, null)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(0.35f)
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two stacked boxes share a 50dp square. The 44dp logo box is centred over the
            // 50dp app-background circle and drawn above it by zIndex 2 versus 1, which leaves a
            // (50 - 44) / 2 = 3dp ring of background around the logo.
            Box(
                modifier = Modifier.size(50.dp)
            ) {
                //Box for circle background
                Box(
                    modifier = Modifier
                        .width(50.dp)
                        .height(50.dp)
                        .zIndex(1f)
                        .background(
                            colorResource(id = R.color.app_background),
                            shape = CircleShape
                        )
                        .clip(CircleShape)
                        .padding(12.dp)
                )
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .align(Alignment.Center)
                        .zIndex(2f)
                ) {

                    val context = LocalContext.current
                    val elementSize = 44.dp
                    // The request decodes SVG logos, enables the disk, memory and network cache
                    // policies, and asks for the 44dp slot size converted with the current
                    // density. That size lets the image be decoded at display size.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(fuelSite.logoUrl())
                        .decoderFactory(SvgDecoder.Factory())
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED)
                        .size(elementSize.toInt(LocalDensity.current))
                        .crossfade(true)
                        .build()


                    // If the logo fails to load, the local fuel icon is shown instead. The
                    // background and clip come before the 4dp padding, so the logo is drawn inside
                    // a 36dp area within a 44dp white circle.
                    AsyncImage(
                        model = imageRequest,
                        error = painterResource(R.drawable.ic_fuel),
                        modifier = Modifier
                            .width(elementSize)
                            .height(elementSize)
                            .background(Color.White, CircleShape)
                            .clip(CircleShape)
                            .align(alignment = Alignment.CenterStart)
                            .padding(4.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit,
                        contentDescription = "brand logo list view"
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // nonNullName is used so the title always gets a string, even for sites without a
            // name.
            Text(
                text = fuelSite.nonNullName,
                modifier = Modifier
                    .padding(bottom = 2.dp),
                color = colorResource(R.color.c_1D2C38),
                fontWeight = FontWeight(500),
                fontFamily = roboto_regular,
                lineHeight = 24.sp,
                fontSize = 16.sp
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The distance and address share one Row with no weights or line limits. A long
                // address takes whatever width the distance text leaves.
                Text(
                    modifier = Modifier.padding(start = 2.dp),
                    text = String.format(
                        stringResource(R.string.fuel_site_distance), fuelSite.distanceStringFormat
                    ),
                    color = colorResource(id = R.color.subtitle_color),
                    fontSize = 14.sp
                )
                Text(
                    modifier = Modifier.padding(start = 14.dp),
                    text = fuelSite.sentenceCasedAddress.toString(),
                    color = colorResource(id = R.color.subtitle_color),
                    fontSize = 14.sp
                )
            }

        }

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .weight(0.45f)
                .padding(start = 4.dp, end = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {


            // The price is coloured with the theme's primary colour, so it follows the active
            // MaterialTheme, while the other texts use fixed colour resources.
            Text(
                text = fuelSite.price.displayPrice,
                modifier = Modifier.padding(top = 4.dp, end = 6.dp),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = androidx.compose.ui.text.font.FontWeight.W600,
                fontFamily = roboto_regular,

                fontSize = 18.sp,
                textAlign = TextAlign.End
            )
            // The savings value is formatted into a string resource and drawn on a 6dp rounded
            // tinted badge. The badge fills the price column's width, and the text is centred in
            // it.
            Text(
                text = String.format(
                    stringResource(R.string.fuel_site_savings),
                    fuelSite.price.displaySavings
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        colorResource(R.color.c_99E9E0), shape = RoundedCornerShape(
                            size = 6.dp
                        )
                    )
                    .padding(start = 3.dp, top = 4.dp, end = 5.dp, bottom = 4.dp),
                fontWeight = FontWeight(500),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }

    }
    // The divider sits outside the row's 10dp bottom padding, so that gap falls between the row
    // content and the line.
    Divider(
        modifier = Modifier
            .fillMaxWidth(),
        color = colorResource(id = R.color.c_A5AEB4)
    )
}

/**
 * Route-mode header: one wide button that shows the route stops and relaunches the route search,
 * with a close icon inside it to leave route mode. The button's 2f weight is its only sibling
 * weight, so it takes all of the row's width.
 */
@Composable
fun routeSelectionButton(
    progressBarState: State<Boolean>,
    findFuelScreenViewModel: FindFuelScreenViewModel
) {
    Row(modifier = Modifier) {
        val searchBtnColor = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.c_EDEFF0),
            contentColor = colorResource(R.color.c_515F6B)
        )

        // Tapping anywhere on the button except the close icon calls launchRouteSearch(true), but
        // only when no load is in progress.
        Button(
            onClick = {
                if (!(progressBarState.value)) {
                    findFuelScreenViewModel.launchRouteSearch(true)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(2f)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            colors = searchBtnColor,
        ) {
            // The weights 0.1 : 0.8 : 0.1 split the inner row 1:8:1 between the route icon, the
            // stops text and the close icon.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    painterResource(id = R.drawable.ic_plan_route),
                    contentDescription = "search icon",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .weight(0.1f),
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(color = colorResource(R.color.grey_tint_2))
                )


                // getRouteStopsAddress is called on each recomposition of this header. The result
                // is cut to one line with an ellipsis.
                Text(
                    text = findFuelScreenViewModel.getRouteStopsAddress(),
                    modifier = Modifier
                        .padding(start = 2.dp)
                        .weight(0.8f),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start
                )

                // The close icon has its own clickable, which consumes the tap, so pressing it
                // runs onRouteCloseClick instead of the button's route search. This tap is not
                // gated on the progress flag.
                Image(
                    painterResource(id = R.drawable.ic_icon_close),
                    contentDescription = "search icon",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .padding(start = 5.dp)
                        .weight(0.1f)
                        .clickable {
                            onRouteCloseClick(findFuelScreenViewModel)
                        },
                    alignment = Alignment.CenterEnd,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(color = colorResource(R.color.grey_tint))
                )
            }

        }

    }
}

/**
 * Empty-state view for route mode: an illustration, a title and a description, all centred in a
 * full-size column. It is drawn only when route mode returns no sites.
 */
@Composable
fun noResultForRouteSelection() {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        Image(
            painterResource(id = R.drawable.ic_empty_result_view_image),
            contentDescription = "",
            modifier = Modifier
                .padding(bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Fit,
        )

        // The title and description both use the material3 Text, unlike the material Text used
        // elsewhere in this file. Their colours and sizes come from the explicit TextStyle.
        androidx.compose.material3.Text(
            text = stringResource(R.string.no_results),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            style = TextStyle(
                fontSize = 22.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight(400),
                color = colorResource(id = R.color.state_blue_40),
                textAlign = TextAlign.Center,
            )
        )

        androidx.compose.material3.Text(
            text = stringResource(R.string.no_results_description),
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxWidth(),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(400),
                color = colorResource(id = R.color.state_blue_30),
                letterSpacing = 0.5.sp,
                textAlign = TextAlign.Center,
            )
        )

    }
}

/**
 * Leaves route mode: clears the route and its stops, moves back to the device position and
 * reloads the stations around it.
 */
fun onRouteCloseClick(findFuelScreenViewModel: FindFuelScreenViewModel) {
    // The mode is switched to NEARBY first, so the header goes back to the search row. The route
    // stops are then replaced with a fresh empty list rather than cleared in place.
    findFuelScreenViewModel.changeMapViewMode(MapViewMode.NEARBY)
    findFuelScreenViewModel.routeStopsList = ArrayList()
    findFuelScreenViewModel.setMapMoved(false)
    // userLocation is read once, so the same value is stored as the current location and used for
    // the fetch's latitude and longitude. This keeps the map position and the requested area in
    // step.
    val userLocation = findFuelScreenViewModel.userLocation.value
    findFuelScreenViewModel.currentLocation.value = userLocation
    // Reloads the sites for the stored user position, with false passed as the third argument.
    findFuelScreenViewModel.getFuelSiteLocation(userLocation.latitude, userLocation.longitude, false)
}
