/*
 * Composables for the find-fuel tab. On Android 13 and above the tab can first ask for the
 * notification permission, then it asks for location permission and checks that device location is
 * on. When that passes, it shows a map under a bottom sheet. The permission composables write
 * globalLocationSettingEnabled on the view model during composition, and FindFuelTab reads that
 * flag to decide whether BottomSheetLayout appears. Inside the layout, the view model's selected
 * sheet type sets the sheet content, its peek height and whether it expands or collapses. Sheet
 * drags flow back to the view model through onSheetStateChanged.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.android.gms.location.FusedLocationProviderClient
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.utils.UtilityMethods
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composes one permission check on each pass, handles returns from payment screens on resume, and
 * shows the map and sheet only once location is usable.
 */
@SuppressLint("MissingPermission")
@Composable
fun FindFuelTab(
    fusedLocationProviderClient: FusedLocationProviderClient,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    bottomNavigationViewModel: BottomNavigationViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel
) {
    // The remembered value is read from the view model only when this state is created. Later
    // marks made by onNotificationAllow or onNotificationCancel do not change it, so during this
    // composition the notification path keeps control and hands over to checkLocationPermission
    // itself.
    val hasAskedForNotificationPermission =
        remember { mutableStateOf(findFuelScreenViewModel.checkIfHaveAskedForNotificationPermission()) }

    // The notification permission is only requested from API 33 (TIRAMISU) upward. Below that, or
    // once the user has been asked, the flow starts straight at the location check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (hasAskedForNotificationPermission.value.not())
            checkNotificationPermission(findFuelScreenViewModel)
        else
            checkLocationPermission(findFuelScreenViewModel = findFuelScreenViewModel)
    } else
        checkLocationPermission(findFuelScreenViewModel = findFuelScreenViewModel)

    /*Handle when user come back to this screen after payment setup*/
    val lifecycleEvent = UtilityMethods.rememberLifecycleEvent()
    // The effect is keyed on the lifecycle event, so it restarts on every event change. Only
    // ON_RESUME does any work; pause and stop events pass through with no effect.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            // Each "entered" flag is turned into its "exited" flag and then cleared, so a return
            // from payment setup is reported once. A second resume without entering again finds
            // the entered flag false and leaves the exited flag alone.
            if (findFuelScreenViewModel.hasEnteredPaymentSetup.value) {
                findFuelScreenViewModel.hasExitedPaymentSetup.value = true
                findFuelScreenViewModel.hasEnteredPaymentSetup.value = false
            }
            if (findFuelScreenViewModel.hasEnteredAddPayment.value) {
                findFuelScreenViewModel.hasExitedAddPayment.value = true
                findFuelScreenViewModel.hasEnteredAddPayment.value = false
            }
            // The location is only refreshed on resume in NEARBY mode. isGpsIconClick false tells
            // getCurrentLocation that the refresh did not come from a tap on the GPS icon.
            if (findFuelScreenViewModel.selectedMapViewMode.value == MapViewMode.NEARBY) {
                findFuelScreenViewModel.getCurrentLocation(
                    fusedLocationProviderClient = fusedLocationProviderClient,
                    isGpsIconClick = false
                )
            }
        }
    }

    // checkLocationPermission writes this flag during the same composition. Because it is snapshot
    // state, setting it to true recomposes the tab and adds the map and sheet. Setting it to false
    // removes them and leaves only the permission views.
    if (findFuelScreenViewModel.globalLocationSettingEnabled.value){
        BackoffTheme{
            BottomSheetLayout(
                findFuelScreenViewModel,
                paymentManagementViewModel,
                fusedLocationProviderClient,
                bottomNavigationViewModel,
                webSocketViewModel
            )
        }
    }
}

// Not skippable: FindFuelTab's recomposition (a resume, the location-settings result) re-runs the check.
@OptIn(ExperimentalPermissionsApi::class)
@Composable
@NonSkippableComposable
fun checkLocationPermission(findFuelScreenViewModel: FindFuelScreenViewModel) {
    // This is the visibility of the in-app location dialog. It starts true, so the dialog shows
    // the first time both permissions are missing. Both dialog callbacks set it to false.
    var progressToRequest = remember { mutableStateOf(true) }
    var showPermissionNotGrantedView = remember { mutableStateOf(false) }
    // Coarse and fine location are tracked together, and allPermissionsGranted below needs both of
    // them.
    val locationPermissionsState = rememberMultiplePermissionsState(
        listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    )
    if (locationPermissionsState.allPermissionsGranted) {
        // Permission alone is not enough; device-wide location must also be on. These writes and
        // the analytics call run on every composition that reaches this branch, not just once.
        if (isDeviceLocationEnabled(LocalContext.current)) {
            findFuelScreenViewModel.globalLocationSettingEnabled.value = true
            AnalyticsManager.sendLocationAnalyticsData(true)
        } else {
            findFuelScreenViewModel.globalLocationSettingEnabled.value = false
            // True is passed only here, in the device-location-off case; every other call in this
            // file passes false.
            permissionNotGrantedView(true, findFuelScreenViewModel)
            AnalyticsManager.sendLocationAnalyticsData(false)
        }
    } else {
        BackoffTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Equal sizes mean neither permission is granted. For example, coarse granted and
                // fine denied gives 2 against 1 revoked, which goes to the final else branch and
                // shows the not-granted view.
                if (locationPermissionsState.permissions.size ==
                    locationPermissionsState.revokedPermissions.size
                ) {
                    // A rationale means the user has already declined. In that case no in-app
                    // dialog is shown and the not-granted view appears directly.
                    if (locationPermissionsState.shouldShowRationale) {
                        permissionNotGrantedView(false,findFuelScreenViewModel)
                    } else {
                        // Otherwise the in-app dialog asks first. Continue launches the system
                        // request, and Not now swaps the dialog for the not-granted view below it.
                        showCustomDialog(
                            showFlag = progressToRequest,
                            onConfirm = {
                                onLocationConfirm(
                                    progressToRequest,
                                    locationPermissionsState
                                )
                            },
                            onCancelClick = {
                                onLocationCancel(
                                    progressToRequest,
                                    showPermissionNotGrantedView
                                )
                            }
                        )
                        if (showPermissionNotGrantedView.value) {
                            permissionNotGrantedView(false,findFuelScreenViewModel)
                        }
                    }
                } else {
                    permissionNotGrantedView(false,findFuelScreenViewModel)
                }
            }
        }
    }
}

/**
 * The caller owns visibility through showFlag, and this composable never clears it. The callbacks
 * have to do that, or the dialog stays on screen.
 */
@Composable
fun showCustomDialog(
    showFlag: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onCancelClick: () -> Unit
) {
    if (showFlag.value) {
        val iconResource = painterResource(id = R.drawable.ic_globe)
        val title = stringResource(id = R.string.enable_location_title)
        val subtitle = stringResource(id = R.string.enable_location_subtitle)
        val continueButton = stringResource(id = R.string.continue_button)
        val notNowButton = stringResource(id = R.string.not_now_button)
        ConfirmationDialog(
            icon = iconResource,
            onConfirm = onConfirm,
            title = title,
            subTitle = subtitle,
            confirmText = continueButton,
            dismissText = notNowButton,
            onDismiss = onCancelClick,
            isOutlineButton = false
        )
    }
}

@Composable
@NonSkippableComposable
@OptIn(ExperimentalPermissionsApi::class)
fun checkNotificationPermission(findFuelScreenViewModel: FindFuelScreenViewModel) {
    // Set by the Not now button. It makes the location check compose beneath the dismissed dialog
    // in the same Column.
    val notNowClick = remember { mutableStateOf(false) }
    val notificationPermissionState =
        rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
    // While the permission is granted, every composition reports it to the view model and goes on
    // to the location check.
    if (notificationPermissionState.status.isGranted) {
        findFuelScreenViewModel.setPushPermission(true)
        checkLocationPermission(findFuelScreenViewModel)
    } else {
        BackoffTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A rationale means the user has refused once, so the in-app dialog is skipped and
                // the location check runs at once.
                if (notificationPermissionState.status.shouldShowRationale) {
                    checkLocationPermission(findFuelScreenViewModel)
                } else {
                    // The dialog is passed a constant true; it remembers that value and hides
                    // itself when either button is pressed.
                    showNotificationPermissionDialog(true,
                        onAllow = { onNotificationAllow(findFuelScreenViewModel,notificationPermissionState) }
                    ) {
                        onNotificationCancel(findFuelScreenViewModel, notNowClick)
                    }
                }

                // After Allow, the location check is not started here. It follows when the system
                // result changes the status and recomposes this function into the granted or
                // rationale branch.
                if (notNowClick.value) {
                    checkLocationPermission(findFuelScreenViewModel)
                }
            }
        }
    }
}

@Composable
fun showNotificationPermissionDialog(showFlag: Boolean, onAllow: () -> Unit, onCancelClick: () -> Unit) {
    // Only the first showFlag is remembered, and later argument values are ignored. Once hidden,
    // the dialog stays hidden for as long as this call stays in composition.
    var showDialog = remember{ mutableStateOf(showFlag)}
    if (showDialog.value) {
        val iconResource = painterResource(id = R.drawable.ic_notification)
        val title = stringResource(id = R.string.notification_permission_title)
        val subtitle = stringResource(id = R.string.notification_permission_subtitle)
        val continueButton = stringResource(id = R.string.continue_button)
        val notNowButton = stringResource(id = R.string.not_now_button)
        // Each button hides the dialog before running its callback, so the dialog is already gone
        // when the system prompt or the location check appears.
        ConfirmationDialog(
            icon = iconResource,
            onConfirm = {
                showDialog.value = false
                onAllow()
            },
            title = title,
            subTitle = subtitle,
            confirmText = continueButton,
            dismissText = notNowButton,
            onDismiss = {
                showDialog.value = false
                onCancelClick()
            },
            isOutlineButton = false
        )
    }
}

/**
 * Collects the view model and navigation flows as state, then picks sheet content, peek height and
 * expand or collapse from the selected sheet type. The map is drawn as the scaffold body behind
 * the sheet.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun BottomSheetLayout(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    fusedLocationProviderClient: FusedLocationProviderClient,
    bottomNavigationViewModel: BottomNavigationViewModel,
    webSocketViewModel: WebSocketViewModel
) {
    val coroutineScope = rememberCoroutineScope()
    val selectedBottomSheetView = findFuelScreenViewModel.selectedBottomSheetView.collectAsState()
    val currentPosition = findFuelScreenViewModel.currentLocation.collectAsState()
    val userLocation = findFuelScreenViewModel.userLocation.collectAsState()
    val peekHeight = bottomNavigationViewModel.peekHeight.collectAsState()
    // This value drives sheetGesturesEnabled. The only assignments to it are the true set in the
    // two station-detail branches.
    var sheetState by remember {
        mutableStateOf(true)
    }
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val mapMoved = findFuelScreenViewModel.mapMoved.collectAsState()
    val fuelSiteItemList = findFuelScreenViewModel.fuelSiteItemList.collectAsState()
    // The sheet starts collapsed, showing only the peek height.
    val bottomSheetScaffoldState =
        rememberBottomSheetScaffoldState(bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed))
    val configHeight = LocalConfiguration.current
    val screenHeightDp = configHeight.screenHeightDp

    // snapshotFlow emits each change of the settled sheet value, including the first Collapsed.
    // The effect restarts only if the sheet state object itself is replaced.
    LaunchedEffect(bottomSheetScaffoldState.bottomSheetState) {
        snapshotFlow { bottomSheetScaffoldState.sheetStateOf() }.collect { sheetState ->
            onSheetStateChanged(sheetState, selectedBottomSheetView, findFuelScreenViewModel)
        }
    }
    BottomSheetScaffold(
        sheetContent = {
            val fuelSiteList = findFuelScreenViewModel.fuelSiteItemList.collectAsState()

            when (selectedBottomSheetView.value) {
                BottomSheetType.LIST_VIEW -> {
                    // The peek height depends on the map and list state. A moved map gives 100dp.
                    // A non-empty list gives 30% of the screen height, so an 800dp screen gets
                    // 240dp. An empty list gives 160dp. The value goes to the navigation view
                    // model and comes back through peekHeight as sheetPeekHeight.
                    if (mapMoved.value)
                        bottomNavigationViewModel.setPeekHeight(100)
                    else {
                        if (fuelSiteList.value.isEmpty().not())
                            bottomNavigationViewModel.setPeekHeight((screenHeightDp * 0.3).roundToInt())
                        else
                            bottomNavigationViewModel.setPeekHeight(160)
                    }
                    // The minimum height of 29% sits just under the 30% peek, and the maximum
                    // leaves 72dp of screen. On an 800dp screen that is 232dp minimum and 728dp
                    // maximum.
                    Column(
                        modifier =
                        Modifier
                            .heightIn(
                                min = (screenHeightDp * .29).roundToInt().dp,
                                max = (screenHeightDp - 72).dp
                            )
                            .navigationBarsPadding(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        findFuelList(
                            findFuelScreenViewModel,
                            userLocation.value,
                            fuelSiteList.value
                        )
                    }
                    // The list view always settles collapsed at its peek height.
                    collapseBottomSheetTo(coroutineScope, bottomSheetScaffoldState)
                }

                // The peek is 48% of the screen height, for example 384dp on an 800dp screen. The
                // peek height is set before the collapse, so the detail view rests at that height.
                BottomSheetType.STATION_DETAILS -> {
                    sheetState = true
                    bottomNavigationViewModel.setPeekHeight((screenHeightDp * 0.48).roundToInt())
                    collapseBottomSheetTo(coroutineScope, bottomSheetScaffoldState)
                    openStationDetailView(
                        findFuelScreenViewModel,
                        paymentManagementViewModel,
                        userLocation = userLocation.value
                    )
                }

                // STATION_DETAILS_2 takes exactly the same steps as STATION_DETAILS.
                BottomSheetType.STATION_DETAILS_2 -> {
                    sheetState = true
                    bottomNavigationViewModel.setPeekHeight((screenHeightDp * 0.48).roundToInt())
                    collapseBottomSheetTo(coroutineScope, bottomSheetScaffoldState)
                    openStationDetailView(
                        findFuelScreenViewModel,
                        paymentManagementViewModel,
                        userLocation = userLocation.value
                    )
                }

                // Search fills 95% of the sheet and expands. Dragging it down collapses it, and
                // onSheetStateChanged then closes the search.
                BottomSheetType.SEARCH_VIEW -> {
                    bottomNavigationViewModel.setPeekHeight(160)
                    Column(
                        modifier =
                        Modifier
                            .fillMaxSize(0.95f)
                            .navigationBarsPadding(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        findFuelSearchbarView(
                            findFuelScreenViewModel,
                            fusedLocationProviderClient,
                            currentPosition.value
                        )
                    }
                    expandBottomSheetTo(coroutineScope, bottomSheetScaffoldState)
                }

                // These view model calls run during composition, so they repeat on each
                // recomposition of the branch while a cluster item is selected.
                BottomSheetType.GET_FUEL_CODE_VIEW -> {
                    bottomNavigationViewModel.setPeekHeight(110)
                    expandBottomSheetTo(coroutineScope, bottomSheetScaffoldState)
                    if (findFuelScreenViewModel.selectedClusterItem != null)
                        findFuelScreenViewModel.openConfirmPaymentView()
                }

                // This branch and the two after it draw nothing themselves. They only forward to
                // the view model, and they do nothing when no cluster item is selected.
                BottomSheetType.PAYMENT_LIST_VIEW -> {
                    if (findFuelScreenViewModel.selectedClusterItem != null)
                        findFuelScreenViewModel.openChangePaymentView()
                }

                BottomSheetType.FUEL_CODE_VIEW -> {
                    if (findFuelScreenViewModel.selectedClusterItem != null)
                        findFuelScreenViewModel.openFuelCodeView()
                }

                BottomSheetType.GET_CUSTOM_AMOUNT_VIEW -> {
                    if (findFuelScreenViewModel.selectedClusterItem != null)
                        findFuelScreenViewModel.openCustomAmountView()
                }

                else -> {}
            }
        },
    modifier = Modifier
        .background(colorResource(id = R.color.white)),
    scaffoldState = bottomSheetScaffoldState ,
    floatingActionButtonPosition = FabPosition.End ,
    sheetGesturesEnabled = sheetState ,
    sheetShape = RoundedCornerShape (topStart = 12.dp,
    topEnd = 12.dp) ,sheetPeekHeight =
    peekHeight.value.dp, ) {
    // The scaffold body holds the map under the sheet.
    BackoffTheme {
        FindFuelContent(findFuelScreenViewModel, fusedLocationProviderClient)
    }
}
}

/**
 * LaunchedEffect(Unit) runs once when this call enters composition. It runs again only when its
 * branch is left and re-entered, for example by switching to another sheet type and back. The
 * animation is launched in BottomSheetLayout's remembered scope, so it is not cancelled when the
 * effect leaves as the branch changes.
 */
@Composable
private fun expandBottomSheetTo(
    coroutineScope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    LaunchedEffect(key1 = Unit) {
        coroutineScope.launch {
            expandSheet(bottomSheetScaffoldState)
        }
    }
}

@Composable
private fun collapseBottomSheetTo(
    coroutineScope: CoroutineScope,
    bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    // This works the same way as expandBottomSheetTo, but collapses the sheet to its peek height.
    LaunchedEffect(key1 = Unit) {
        coroutineScope.launch {
            collapseSheet(bottomSheetScaffoldState)
        }
    }
}

@Composable
fun openStationDetailView(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    userLocation: Location
) {
    // With no selected cluster item nothing is drawn, and the sheet content stays empty.
    if (findFuelScreenViewModel.selectedClusterItem != null) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            siteDetailView(
                findFuelScreenViewModel,
                paymentManagementViewModel,
                userLocation = userLocation,
            )
        }
    }
}

/**
 * The map with its markers, route and controls, drawn behind the bottom sheet.
 */
@Composable
fun FindFuelContent(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    fusedLocationProviderClient: FusedLocationProviderClient
) {
    setMapContent(findFuelScreenViewModel, fusedLocationProviderClient)
}

/**
 * currentValue is the anchor the sheet last settled at. It changes only after a drag or animation
 * finishes, so the snapshotFlow sees one value per settled move instead of every drag frame.
 */
@OptIn(ExperimentalMaterialApi::class)
fun BottomSheetScaffoldState.sheetStateOf(): BottomSheetValue = bottomSheetState.currentValue

/**
 * Dragging the expanded search sheet down closes the search and shows the station list again.
 */
fun onSheetStateChanged(
    sheetState: BottomSheetValue,
    selectedBottomSheetView: State<BottomSheetType>,
    findFuelScreenViewModel: FindFuelScreenViewModel
) {
    // A collapse in any other view is ignored; for example, collapsing the list view does nothing
    // here.
    if (sheetState == BottomSheetValue.Collapsed &&
        selectedBottomSheetView.value == BottomSheetType.SEARCH_VIEW
    ) {
        findFuelScreenViewModel.closeSearchView()
    }
}

@OptIn(ExperimentalMaterialApi::class)
suspend fun expandSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    // Suspends until the expand animation finishes.
    bottomSheetScaffoldState.bottomSheetState.expand()
}

@OptIn(ExperimentalMaterialApi::class)
suspend fun collapseSheet(bottomSheetScaffoldState: BottomSheetScaffoldState) {
    bottomSheetScaffoldState.bottomSheetState.collapse()
}

/**
 * Hides the custom dialog and asks the system for both location permissions.
 */
@OptIn(ExperimentalPermissionsApi::class)
fun onLocationConfirm(
    progressToRequest: MutableState<Boolean>,
    locationPermissionsState: MultiplePermissionsState
) {
    // The in-app dialog is hidden first, so it is gone behind the system prompt. The request
    // covers both permissions, and its result recomposes checkLocationPermission.
    progressToRequest.value = false
    locationPermissionsState.launchMultiplePermissionRequest()
}

/**
 * Hides the custom dialog and shows the permission-not-granted view instead.
 */
fun onLocationCancel(
    progressToRequest: MutableState<Boolean>,
    showPermissionNotGrantedView: MutableState<Boolean>
) {
    // Both flags change in one step, so the not-granted view replaces the dialog instead of
    // showing alongside it.
    progressToRequest.value = false
    showPermissionNotGrantedView.value = true
}

/**
 * Records that the user was asked, then asks the system for the notification permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
fun onNotificationAllow(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    notificationPermissionState: PermissionState
) {
    // The mark is made before the request, so it happens whatever the user answers in the system
    // prompt.
    findFuelScreenViewModel.markHaveAskedForNotificationPermission()
    notificationPermissionState.launchPermissionRequest()
}

/**
 * Records that the user was asked and moves on to the location check.
 */
fun onNotificationCancel(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    notNowClick: MutableState<Boolean>
) {
    findFuelScreenViewModel.markHaveAskedForNotificationPermission()
    // Setting the flag recomposes checkNotificationPermission and adds the location check under
    // the dismissed dialog.
    notNowClick.value = true
}
