/*
 * Renders the fuel-finder map screen with Jetpack Compose and Google Maps Compose, driven by
 * StateFlows and flags on FindFuelScreenViewModel. setMapContent reads the view-model state,
 * chooses the station-count label, moves the camera when the current or selected location changes,
 * and tracks whether the user panned the map. It then places GoogleMapView and an optional
 * progress overlay in one Box. GoogleMapView draws clustered station markers, the route from
 * displayRoute and two overlay buttons, and it reports taps back through callbacks. The
 * myLocationClick flag and setMapMoved, both on the view model, are shared between the GPS-tap
 * handler and the per-recomposition gesture check.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Size
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.utils.LocationUtils
import com.miretra.tenfour.utils.dpToPx
import kotlinx.coroutines.launch

const val TAG = "FindFuelMAPScreen"

/**
 * Collects every view-model flow it needs as Compose state, so any emission recomposes this
 * function and re-runs the label and gesture checks below. Camera moves happen only in the keyed
 * LaunchedEffects, and location requests go through fusedLocationProviderClient.
 */
@Composable
fun setMapContent(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    fusedLocationProviderClient: FusedLocationProviderClient
) {
    val currentLocation = findFuelScreenViewModel.currentLocation.collectAsState()
    val selectedMarkerLocation = findFuelScreenViewModel.selectedMarkerLocation.collectAsState()
    val userLocation = findFuelScreenViewModel.userLocation.collectAsState()
    val cameraPositionState = rememberCameraPositionState()
    val selectedMapViewMode = findFuelScreenViewModel.selectedMapViewMode.collectAsState()
    val showProgressDialog = findFuelScreenViewModel.showProgressDialog.collectAsState()
    // The label is written on every recomposition in NEARBY mode, and the first matching rule
    // wins. A camera move started by a gesture gives stations_in_this_area. Otherwise a current
    // location that differs from the user's own location gives sites_found_in_area. Otherwise the
    // label is stations_nearby. Other modes leave the label unchanged.
    if(selectedMapViewMode.value == MapViewMode.NEARBY){
        if(cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE)
            findFuelScreenViewModel.stationsCountText.value = R.string.stations_in_this_area
        else if(currentLocation.value != userLocation.value)
            findFuelScreenViewModel.stationsCountText.value = R.string.sites_found_in_area
        else
            findFuelScreenViewModel.stationsCountText.value = R.string.stations_nearby
    }
    // Keyed on the location value, so a new, unequal value cancels the running coroutine and
    // starts a new camera move. Re-emitting an equal value does nothing.
    LaunchedEffect(currentLocation.value) {
        launch {
            moveToCurrentLocation(currentLocation,cameraPositionState)
        }
    }

    // Same pattern as above, keyed on the selected marker location, so each distinct selection
    // triggers one camera move.
    LaunchedEffect(selectedMarkerLocation.value) {
        launch {
            moveToSelectedMarker(selectedMarkerLocation,cameraPositionState)
        }
    }

    // cameraMoveStartedReason keeps its last value until another move starts. While a pan is in
    // progress, the map is flagged as moved unless a GPS tap is pending. Seeing any non-gesture
    // move reason clears the pending GPS tap, so later pans count again.
    if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
        if (!findFuelScreenViewModel.myLocationClick && cameraPositionState.isMoving)
            findFuelScreenViewModel.setMapMoved(true)
    } else if (cameraPositionState.cameraMoveStartedReason != CameraMoveStartedReason.GESTURE) {
        findFuelScreenViewModel.myLocationClick = false
    }

    // The 100dp bottom padding shrinks the map and the overlay area, and the white background
    // shows through in that strip.
    val modifier = Modifier
        .fillMaxSize()
        .background(colorResource(R.color.white))
        .padding(bottom = 100.dp)
    Box(modifier = modifier) {
        // Once the map has finished loading, the current location is requested through the view
        // model.
        GoogleMapView(
            modifier = Modifier.matchParentSize(),
            cameraPositionState = cameraPositionState,
            onMapLoaded = {
                findFuelScreenViewModel.getCurrentLocation(fusedLocationProviderClient, true)
            },
            findFuelScreenViewModel = findFuelScreenViewModel,
            onGpsIconClick = {
                if (cameraPositionState.isMoving || showProgressDialog.value) {
                    // Do nothing...
                } else {
                    // The flag is set before the location request so that, while the old GESTURE
                    // reason lingers, the gesture check above does not re-flag the map as moved.
                    // Taps are ignored while the camera is moving or a load is showing.
                    findFuelScreenViewModel.myLocationClick = true
                    findFuelScreenViewModel.setMapMoved(false)
                    findFuelScreenViewModel.selectedMarkerLocation.value =
                        LocationUtils.getDefaultMarkerLocation()
                    findFuelScreenViewModel.getCurrentLocation(fusedLocationProviderClient, true)

                }
            },
            mapViewMode = selectedMapViewMode.value
        )
        // Drawn after the map inside the Box, so it stacks on top of it. ROUTE mode shows the
        // route message, and every other mode shows the station message.
        if (showProgressDialog.value) {
            val defaultMessage = stringResource(R.string.loading_station_message)
            var message: String =
                if (selectedMapViewMode.value == MapViewMode.ROUTE)
                    stringResource(R.string.loading_route_message) else
                    defaultMessage
            customProgressbar(message)
        }

    }
}

@Composable
fun GoogleMapView(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState,
    onMapLoaded: () -> Unit,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    onGpsIconClick: () -> Unit,
    mapViewMode: MapViewMode,
) {
    // Held in remembered state, so the satellite/normal toggle survives recompositions. The
    // built-in location button is turned off in mapUiSettings and replaced by GpsIconButton.
    var mapProperties by remember {
        mutableStateOf(
            MapProperties(
                isMyLocationEnabled = true,
                mapType = MapType.NORMAL
            )
        )
    }
    val markerItems by findFuelScreenViewModel.siteLocationMapItemList.collectAsState()
    var mapUiSettings by remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = true,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            )
        )
    }
    var showMap by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    if (showMap) {

        // The map content lambda composes clustering and the route together, so both share the one
        // camera state.
        GoogleMap(
            modifier = modifier,
            cameraPositionState = cameraPositionState,
            googleMapOptionsFactory = { BackofficeMapOptions() },
            properties = mapProperties,
            uiSettings = mapUiSettings,
            onMapLoaded = onMapLoaded

        ) {
            // Remember a CustomClusterManager to cluster the marker items
            val clusterManager = rememberCustomClusterManager()
            // Add the CustomClusterRenderer
            rememberCustomClusterRenderer(
                itemContent = { marker -> CustomMapMarker(marker) },
                clusterContent = { cluster -> CustomMapClusterItem(cluster) },
                clusterManager = clusterManager,
            )

            // SideEffect runs after every successful composition. ClusterListenerSetup therefore
            // builds a function each time, and the trailing () invokes it right away with the
            // current cluster manager, scope, view model and camera state.
            SideEffect {
                ClusterListenerSetup(
                    clusterManager,
                    scope,
                    findFuelScreenViewModel,
                    cameraPositionState
                )()
            }

            // The remembered cluster manager can be null on early compositions, so markers are
            // only clustered once it exists.
            clusterManager.let {
                if (it != null) {
                    CustomClustering(
                        items = markerItems,
                        it
                    )
                }
            }
            displayRoute(findFuelScreenViewModel, cameraPositionState)
        }
        // The key is a single Boolean, so the effect restarts only when it flips. For example, it
        // goes false→true when a NEARBY-mode move starts and true→false when that move stops; it
        // stays false in other modes.
        LaunchedEffect(mapViewMode == MapViewMode.NEARBY && cameraPositionState.isMoving) {
            launch {
                checkRadiusIfIdle(findFuelScreenViewModel, cameraPositionState)
            }
        }
        // Composed after the map in the same parent, so the buttons overlay it. The map-type
        // callback swaps only mapType via copy and keeps the other properties.
        GpsIconButton(
            onGPSIconClick = onGpsIconClick,
            onMapTypeIconClick = {
                mapProperties =
                    if (mapProperties.mapType == MapType.NORMAL)
                        mapProperties.copy(
                            mapType = MapType.SATELLITE
                        )
                    else
                        mapProperties.copy(
                            mapType = MapType.NORMAL
                        )
            },
            mapProperties = mapProperties
        )
    }

}

/**
 * Two 68dp tappable icons stacked at the top right: the location button, and below it the map-type
 * button. The map-type icon shows its selected variant only in satellite mode.
 */
@Composable
private fun GpsIconButton(
    onGPSIconClick: () -> Unit,
    onMapTypeIconClick: () -> Unit,
    mapProperties: MapProperties,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp, end = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.map_location_icon),
                contentDescription = "location icon",
                modifier = Modifier
                    .width(68.dp)
                    .height(68.dp)
                    .clickable { onGPSIconClick() },
                contentScale = ContentScale.Fit,
            )
        }

        val mapTypeIcon =
            if (mapProperties.mapType == MapType.SATELLITE)
                R.drawable.map_type_icon_selected
            else
                R.drawable.map_type_icon

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(mapTypeIcon),
                contentDescription = "location icon",
                modifier = Modifier
                    .width(68.dp)
                    .height(68.dp)
                    .clickable { onMapTypeIconClick() },
                contentScale = ContentScale.Fit,
            )
        }


    }

}

/**
 * A centered 300x80dp rounded card holding a spinner followed by the given message, filling the
 * parent so it sits mid-screen over the map.
 */
@Composable
private fun customProgressbar(message: String) {
    // Full screen Column
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fillMaxWidth()
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier
                .height(80.dp)
                .width(300.dp)
                .background(
                    color = MaterialTheme.colors.background,
                    shape = RoundedCornerShape(10.dp)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .wrapContentSize()
                    .background(color = MaterialTheme.colors.background)
            )
            Text(
                text = message,
                modifier = Modifier.padding(start = 20.dp),
                color = colorResource(R.color.c_515F6B),
                fontSize = 14.sp
            )
        }
    }
}


/**
 * Draws nothing for a null or empty routePath. Otherwise it puts a red marker on the last point
 * and a black polyline whose start cap is the route-origin pin. It then animates the camera to
 * frame the route stops.
 */
@Composable
private fun displayRoute(
    model: FindFuelScreenViewModel,
    state: CameraPositionState,
) {
    val routePath by model.routePathData.collectAsState()
    var isAnimating by remember { mutableStateOf(false) }
    if (!routePath.isNullOrEmpty()) {

        // A fresh MarkerState is built on each recomposition at the current last point, so the
        // marker follows route updates.
        val markerState = MarkerState(
            LatLng(
                routePath.last().latitude,
                routePath.last().longitude
            )
        )
        Marker(state = markerState, icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        val context = LocalContext.current
        val pinDescriptor = bitmapDescriptor(context, R.drawable.ic_route_origin)
        Polyline(
            points = routePath,
            color = Color.Black,
            startCap = CustomCap(pinDescriptor, 16f),
            width = 15f
        )
        val configuration = LocalConfiguration.current

        // Screen size comes in dp and is converted to pixels inside the effect. Height then loses
        // 10% in integer math, e.g. 2000px → 2000 - 200 = 1800px, which leaves vertical margin
        // when fitting the bounds.
        var screenHeight = configuration.screenHeightDp
        var screenWidth = configuration.screenWidthDp
        isAnimating = true
        // Keyed on routePath, so the camera is re-fitted once per new route, not on every
        // recomposition.
        LaunchedEffect(routePath) {
            try {
                screenWidth = context.dpToPx(screenWidth)
                screenHeight = context.dpToPx(screenHeight)
                screenHeight -= screenHeight * 10 / 100

                // The bounds come from routeStopsList rather than the polyline points, and null
                // stops or stops without latLng are skipped. If nothing is included, build()
                // throws, which the catch below absorbs.
                val builder = LatLngBounds.Builder()
                model.routeStopsList.forEach {
                    it?.latLng?.let { latLng -> builder.include(latLng) }
                }
                val bounds = builder.build()
                // The zoom that fits the bounds into the reduced screen size is lowered by one
                // level for extra margin. The camera then animates over 500 ms to the bounds'
                // center.
                val zoom = LocationUtils.getBoundsZoomLevel(bounds, Size(screenWidth, screenHeight))
                val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(bounds.center.latitude, bounds.center.longitude)).zoom(zoom.toFloat()-1).build()
                val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                state.animate(cameraUpdate, 500)
                isAnimating = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Rasterizes a drawable resource at its intrinsic size into an ARGB_8888 bitmap, so it can be used
 * as a map BitmapDescriptor, here the polyline start cap.
 */
fun bitmapDescriptor(
    context: Context,
    @DrawableRes vectorResId: Int
): BitmapDescriptor {
    val drawable = ContextCompat.getDrawable(context, vectorResId)
    // Bounds must be set before draw(), because a drawable paints only inside its bounds; without
    // this the bitmap would stay blank.
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val bitmap =
        Bitmap.createBitmap(
            drawable?.intrinsicWidth ?: 0,
            drawable?.intrinsicHeight ?: 0,
            Bitmap.Config.ARGB_8888
        )
    val canvas = Canvas(bitmap)
    drawable?.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
