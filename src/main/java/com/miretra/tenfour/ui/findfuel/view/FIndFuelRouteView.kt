/*
 * Renders a route-planning panel with two tappable stop rows (start and destination), a swap
 * control on the first row, and Search and Cancel buttons, all backed by RouteViewModel. Each time
 * the function body runs, it initializes Places, creates a PlacesClient and hands it to the view
 * model for predictive address search. It then collects routeStops and enableSearchRouteButton as
 * state. Tapping a stop row asks the view model to navigate to "add_stop" with that row's icon,
 * label and position. Swapping reverses both the view model's stops and the local key list. The
 * Search and Cancel buttons only set flags on the view model and send analytics events.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.android.libraries.places.api.Places
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.falseTextButtonColors
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel
import com.miretra.wexbuttons.Button as WexButton

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun findFuelRouteView(routeViewModel: RouteViewModel) {
    val context = LocalContext.current
    // Initialize the SDK
    Places.initialize(context, "YOUR_PLACES_API_KEY")
    // Create a PlacesClient
    val placesClient = Places.createClient(context)
    routeViewModel.initializePredictiveAddressSearch(placesClient)
    // Rows read this list by position 0 and 1, so routeStops must hold at least two entries; an
    // entry may be null while no place has been chosen for that stop.
    val selectedPlaces = routeViewModel.routeStops.collectAsState()
    val enableSearchRouteButton = routeViewModel.enableSearchRouteButton.collectAsState()

    val (choose_start, ic_current_location) = R.string.choose_start to R.drawable.ic_current_location
    val (choose_destination, ic_map_pin) = R.string.choose_destination to R.drawable.ic_map_pin
    // Labels and icons are positional: slot 0 belongs to the start and slot 1 to the destination.
    // They are never reversed, so after a swap the top row still shows the start label and icon.
    val labelList = remember { mutableStateListOf(choose_start, choose_destination) }

    val iconList = remember { mutableStateListOf(ic_current_location, ic_map_pin) }

    // These values are the LazyColumn item keys, not positions. Reversing [0, 1] to [1, 0] tells
    // the list that the two items traded places, so animateItemPlacement animates the exchange
    // while the index passed to each row still reports its current position.
    val indexedKeys = remember { mutableStateListOf(0, 1) }


    Column(
        modifier = Modifier
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // The key lambda returns the element itself, and the row content uses only the
                    // position index, ignoring the key value.
                    itemsIndexed(
                        indexedKeys,
                        key = { _, key -> key }) { index, _ ->
                        Button(
                            modifier = Modifier
                                .height(80.dp)
                                .animateItemPlacement(tween(200, easing = LinearEasing))
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            colors = falseTextButtonColors(),
                            onClick =
                            {
                                routeViewModel.navigateToRoutePath(
                                    "add_stop",
                                    iconList[index],
                                    labelList[index],
                                    index
                                )
                                if (index == 0)
                                    AnalyticsManager.sendChooseStartSearchClickEventFromPlanRoute()
                                else
                                    AnalyticsManager.sendChooseDestinationClickEventFromPlanRoute()
                            }) {
                            Icon(
                                modifier = Modifier.padding(end = 16.dp),
                                painter = painterResource(id = iconList[index]),
                                contentDescription = "",
                            )
                            // After a swap, reverseItems has already reordered routeStops, so
                            // position 0 shows the place that used to be the destination.
                            val addr = selectedPlaces.value[index]
                            // When no place is chosen, the positional hint is shown instead; for
                            // example, a null entry at index 1 displays the choose_destination
                            // string.
                            val searchSelected = addr?.fullAddress
                                ?: stringResource(id = labelList[index])
                            Text(
                                text = searchSelected,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                maxLines = 1,
                            )
                            // Only the first row carries the swap control. Both reversals happen
                            // in the same click so that the view model's stop order and the row
                            // keys stay in step; reversing only one would pair the animation with
                            // the wrong text.
                            if (index == 0)
                                Box(
                                    modifier = Modifier.clickable(
                                        onClick = {
                                            routeViewModel.reverseItems()
                                            indexedKeys.reverse()
                                        },
                                    ),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Icon(
                                        modifier = Modifier.padding(0.dp),
                                        painter = painterResource(id = R.drawable.ic_swap),
                                        contentDescription = "Swap"
                                    )
                                }

                        }
                    }
                }
                // The enabled flag comes straight from the collected view model state, so the
                // button updates whenever enableSearchRouteButton emits.
                WexButton(
                    stringResource(R.string.search_route),
                    enableSearchRouteButton.value
                ).PrimaryButton(
                    {
                        // The click is signalled by setting a flag rather than calling a method;
                        // nothing in this function sets it back to false.
                        routeViewModel.searchRouteButtonClick.value = true
                        AnalyticsManager.sendSearchRouteClickEventFromPlanRoute()
                    },
                    painterResource(R.drawable.search_icon),
                    Modifier.padding(horizontal = 16.dp)
                )
                // Cancel uses the same flag-based signalling as Search, but the button is always
                // built without an enabled argument and stretches to the full width.
                WexButton(
                    stringResource(R.string.cancel_route)
                ).OutlinedButton(
                    {
                        routeViewModel.cancelRouteButtonClick.value = true
                        AnalyticsManager.sendCancelRouteClickEventFromPlanRoute()
                    },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                )
            }
        }
    }
}
