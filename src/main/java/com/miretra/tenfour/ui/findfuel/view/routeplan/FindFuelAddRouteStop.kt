/*
 * Lets the user pick one route stop, chosen by stopTrait.index, on a search screen driven by
 * RouteViewModel state flows. Typing writes the text into the view model's start or destination
 * text. The view model's shouldBeginPlacesEvent decides whether the list below shows recent
 * addresses or place predictions. Picking a list entry or the current-location row stores the stop
 * through the view model and pops the back stack, and a picked prediction also triggers a place
 * detail request for that stop. The clear button empties the stop and switches the list back to
 * history.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import android.location.Location
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.miretra.tenfour.R
import com.miretra.tenfour.persistence.model.RecentAddress
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.data.SearchState
import com.miretra.tenfour.ui.findfuel.view.emptyResultsListItem
import com.miretra.tenfour.ui.findfuel.view.searchPlacesListItem
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel

@Composable
fun findFuelAddRouteStopView(stopTrait: AddStopTrait, routeViewModel: RouteViewModel, navController: NavController, currentPosition: Location) {

    // Each flow is collected as Compose state, so any emission from the view model recomposes this
    // screen; addresses starts as an empty list until its first value arrives.
    val placesListState = routeViewModel.placesList.collectAsState()
    val addressesState = routeViewModel.addresses.collectAsState(listOf())
    val shouldBeginPlacesEventState = routeViewModel.shouldBeginPlacesEvent.collectAsState()
    val routeStopsState = routeViewModel.routeStops.collectAsState()
    val context = LocalContext.current

    // These calls sit directly in the composable body and are not remembered, so Places is
    // initialized, a new client is created and the client is passed to the view model again on
    // each recomposition.
    Places.initialize(context, "YOUR_PLACES_API_KEY")
    val placeClient = Places.createClient(context)

    // Bottom inset of the on-screen keyboard in pixels, zero when it is hidden; it sizes the blank
    // rows at the end of the list.
    val imeHeight: Int = WindowInsets.ime.getBottom(LocalDensity.current)

    routeViewModel.initializePredictiveAddressSearch(placeClient)

    // Typing callbacks indexed by stopTrait.index: index 0 writes startLocationText and index 1
    // writes destinationLocationText, so the index must be 0 or 1 or the lookup throws. remember
    // keeps the same list across recompositions.
    val actionsList: MutableList<(text: String) -> Unit> = remember {
        mutableStateListOf(
            {
                routeViewModel.startLocationText = it
            },
            {
                routeViewModel.destinationLocationText = it
            },
        )

    }


    // Last text the user typed or cleared, kept across recompositions; it is shown only while no
    // stop is stored at this index.
    val keystrokeEnteredValue = remember {
        mutableStateOf("")
    }
    // Text actually shown in the field, recomputed from the stored stop and the typed text on each
    // recomposition.
    val fieldText = remember {
        mutableStateOf("")
    }

    // If a stop is already stored at this index, the field shows its full address (empty when that
    // address is null) and typed text stays hidden. Once the clear button stores null here, the
    // field falls back to the typed text.
    val routeStop = routeStopsState.value[stopTrait.index]
    fieldText.value = if(routeStop!=null) routeStop.fullAddress?:"" else keystrokeEnteredValue.value

    Column(Modifier.fillMaxHeight()) {
        Row(Modifier.fillMaxWidth()) {
            Column(Modifier.weight(1f).fillMaxWidth()) {
                // Each keystroke updates the local text and the view model's start or destination
                // text. The clear button resets both to empty, sets the search state to HISTORY
                // and stores null as the stop at this index, in that order.
                OutlinedTextField(value = fieldText.value,
                    onValueChange = {
                        keystrokeEnteredValue.value = it
                        actionsList[stopTrait.index](it)
                    }, modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp), placeholder = {
                        Text(text = stopTrait.placeholder) },
                    leadingIcon = {
                        Image(painter = stopTrait.iconResource, contentDescription = "")
                    },
                    trailingIcon = {
                        IconButton(onClick = {
                            keystrokeEnteredValue.value = ""
                            actionsList[stopTrait.index].invoke("")
                            routeViewModel.shouldBeginPlacesEvent.value = SearchState.HISTORY
                            routeViewModel.addRouteStopAtIndex(null, stopTrait.index)
                        })
                        {
                            Icon(imageVector = Icons.Outlined.Clear, contentDescription = "")
                        }
                    },
                    maxLines = 1,
                    shape= RoundedCornerShape(28.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        unfocusedTextColor = colorResource(R.color.subtitle_color),
                        focusedTextColor = colorResource(R.color.subtitle_color),
                        focusedContainerColor = colorResource(R.color.search_background),
                        unfocusedContainerColor = colorResource(R.color.search_background),
                        focusedBorderColor = colorResource(R.color.transparent),
                        unfocusedBorderColor = colorResource(R.color.transparent)
                    )
                )
                Spacer(Modifier.height(16.dp).fillMaxWidth())
                // Tapping this row stores the current location as the stop at this index through
                // the view model and closes the screen.
                Row(Modifier.padding(start = 16.dp).clickable {
                    routeViewModel.addCurrentLocationAtIndex(stopTrait.index)
                    navController.popBackStack()
                }){
                    Image(painter = painterResource(R.drawable.ic_twotone_my_location_24), contentDescription = "location", )
                    Text(text = stringResource(R.string.current_location),
                        modifier = Modifier.padding(start = 16.dp),
                        color = colorResource(R.color.c_990000),
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(12.dp).fillMaxWidth())
                Divider(Modifier.fillMaxWidth(),
                    color = colorResource(R.color.c_DDDDDD)
                )
                Spacer(Modifier.height(12.dp).fillMaxWidth())
            }
        }



        // The search state picks the list content: HISTORY lists recent addresses, SEARCHING lists
        // predictions or a single empty-results row, and any other state leaves the list empty.
        LazyColumn(
            Modifier.padding(horizontal = 0.dp),
            state = rememberLazyListState(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The !! requires the search state to be non-null here, as the address and prediction
            // lists must be below, or composition throws.
            when (shouldBeginPlacesEventState.value!!) {
                SearchState.HISTORY -> {
                    // Recent addresses already carry coordinates, so each one becomes a
                    // DisplayAddress with a LatLng and no place id and is stored directly, with no
                    // detail request.
                    items(addressesState.value!!) { address: RecentAddress ->
                        val displayAddress = DisplayAddress(null, address.addressPrimary, address.addressSecondary, LatLng(address.latitude, address.longitude))
                        searchPlacesListItem(iconResource = -1, address = displayAddress, isHistory = true, boundsArray = null ) {
                            routeViewModel.addRouteAndReturn(displayAddress, stopTrait.index)
                            navController.popBackStack()
                        }
                    }
                }
                SearchState.SEARCHING -> {
                    if (placesListState.value!!.isEmpty()) {
                        // A single placeholder item; its string is ignored and only the
                        // empty-results row is drawn.
                        items(listOf("no results")) { message ->
                            emptyResultsListItem()
                        }
                    } else {

                        // Predictions carry a place id and primary and secondary text but no
                        // coordinates, so the DisplayAddress gets a null LatLng. On tap the stop
                        // is stored first, then requestPlaceDetail is called with that place id
                        // and stop index. siteSearchText is passed to the list item as
                        // boundsArray.
                        items(placesListState.value!!) { prediction ->
                            val address = DisplayAddress(prediction.placeId, prediction.getPrimaryText(null).toString(), prediction.getSecondaryText(null).toString(), null)
                            searchPlacesListItem(iconResource = -1, address = address, isHistory = false, boundsArray = routeViewModel.siteSearchText ) {
                                routeViewModel.addRouteAndReturn(address, stopTrait.index)
                                routeViewModel.requestPlaceDetail(prediction.placeId, stopTrait.index)
                                navController.popBackStack()
                            }
                        }

                        // Blank rows so the list can scroll past the on-screen keyboard
                        if (placesListState.value!!.isNotEmpty()) {
                            // One blank row per 200 pixels of keyboard height, rounded down: a
                            // 900-pixel keyboard gives 4 rows, and a hidden keyboard gives none.
                            repeat(imeHeight / 200) {
                                item {
                                    Text(text = "")
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
