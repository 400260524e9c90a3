/*
 * Builds the app's main tabbed screen: a modal bottom sheet laid over a scaffold that holds a
 * four-item navigation bar and a NavHost of tab screens. Flows on FindFuelScreenViewModel choose
 * which sheet body shows and whether the sheet is open, and they also drive a snackbar, the fuel
 * code timer, an expiry dialog and the closing of the fuel code sheet. One nav controller is
 * created in BottomNavScreenView and passed to both the bar and the graph, so the highlighted tab
 * follows the route the graph is showing. Sheet bodies receive hideModalBottomSheet, which both
 * animates the sheet shut and writes Hidden back to the view model. Transaction rows open a
 * separate activity that gets the transaction as a JSON extra.
 */
package com.miretra.tenfour.ui.bottomnav.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Window
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarResult
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.location.FusedLocationProviderClient
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.dashboard.view.DashboardTab
import com.miretra.tenfour.ui.findfuel.data.ModalBottomSheetAction
import com.miretra.tenfour.ui.findfuel.view.CustomAmountView
import com.miretra.tenfour.ui.findfuel.view.FindFuelTab
import com.miretra.tenfour.ui.findfuel.view.FuelCodeView
import com.miretra.tenfour.ui.findfuel.view.ManagePaymentBottomSheet
import com.miretra.tenfour.ui.findfuel.view.paymentDetailView
import com.miretra.tenfour.ui.findfuel.view.paymentListView
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.loyalty.view.PointsDialog
import com.miretra.tenfour.ui.loyalty.view.TierUnlockedBottomSheetContent
import com.miretra.tenfour.ui.more.view.cleanupAndReturnToLogin
import com.miretra.tenfour.ui.more.view.MoreScreen
import com.miretra.tenfour.ui.transaction.view.TransactionTabScreen
import com.miretra.tenfour.ui.transactiondetails.view.TransactionDetailsActivity
import com.miretra.tenfour.utils.UtilityMethods
import java.io.InputStream
import java.time.LocalDate
import kotlinx.coroutines.launch

@Composable
fun BottomNavScreenView(
    fusedLocationProviderClient: FusedLocationProviderClient,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    bottomNavigationViewModel: BottomNavigationViewModel,
    preferencesManager: PreferencesManager,
    window: Window,
    sharePDFFile: (inputStream: InputStream?, fileName: String) -> Unit
) {
    // Returns true for every proposed value, so no sheet transition is ever vetoed. It is
    // remembered so the same function object is passed on each recomposition.
    val confirmStateChange: (ModalBottomSheetValue) -> Boolean = remember { { true } }
    val bottomNavController = rememberNavController()

    val coroutineScope = rememberCoroutineScope()
    // Two flows steer the sheet: modalBottomSheetState says whether it is open, and
    // modalBottomSheet picks which body the when block further down draws.
    val sheetState = findFuelScreenViewModel.modalBottomSheetState.collectAsState()
    val modalBottomSheetAction = findFuelScreenViewModel.modalBottomSheet.collectAsState()
    // The state is keyed on its initial value, so each new value of modalBottomSheetState gives a
    // new state there: the sheet opens and closes with the view model. skipHalfExpanded sends the
    // sheet straight between hidden and expanded.
    val state = rememberModalBottomSheetState(
        initialValue = sheetState.value,
        confirmValueChange = confirmStateChange,
        skipHalfExpanded = true
    )

    val scaffoldState = rememberScaffoldState()
    val snackBarEnabled = findFuelScreenViewModel.showSnackBar.collectAsState()
    val context = LocalContext.current
    val fuelCodeTimerEnabled = findFuelScreenViewModel.fuelCodeTimer.collectAsState()
    val isFuelCodeValid = findFuelScreenViewModel.fuelCodeValid.collectAsState()
    val fuelSite = findFuelScreenViewModel.preferencesManager.getFuelSiteForCodeGenerated()
    val showExpiryDlg = findFuelScreenViewModel.showExpiryDlg.collectAsState()
    // Reading .value here makes the screen recompose whenever the loyalty data changes. The same
    // snapshot feeds PopupUIManager and the TIER_UNLOCKED sheet.
    val tierData = bottomNavigationViewModel.loyaltyUIData.collectAsState().value
    val closeFuelCodeDetailView = findFuelScreenViewModel.closeFuelCodeDetailView.collectAsState()

    // Composed before the sheet layout on every pass, with the same view models, the tier snapshot
    // and the PDF share callback.
    PopupUIManager(findFuelScreenViewModel, bottomNavigationViewModel, tierData, sharePDFFile)

    // While showSnackBar stays true, every recomposition launches another showSnackbar call. The
    // host shows queued snackbars one after another. Only a Dismissed result sets the flag back to
    // false, and that stops further launches.
    if (snackBarEnabled.value) {
        coroutineScope.launch {
            val result = scaffoldState.snackbarHostState.showSnackbar(
                message = context.getString(R.string.transaction_canceled),
                actionLabel = "",
                duration = SnackbarDuration.Short
            )
            when (result) {
                SnackbarResult.ActionPerformed -> {
                }

                SnackbarResult.Dismissed -> {
                    findFuelScreenViewModel.showSnackBar.value = false
                }
            }
        }
    }

    // The returned event is checked on every recomposition, not just once per change. While it
    // stays ON_RESUME, checkForValidFuelCode runs again on each pass.
    val event = UtilityMethods.rememberLifecycleEvent()
    when(event){
        Lifecycle.Event.ON_RESUME -> {
            findFuelScreenViewModel.checkForValidFuelCode()
        }

        Lifecycle.Event.ON_DESTROY -> {
            findFuelScreenViewModel.cancelTimer()
        }
        else -> {

        }
    }

    // The timer flag is checked on every recomposition. Each pass calls startTimer while the flag
    // is true and cancelTimer while it is false, so the view model's flag alone decides whether
    // the timer runs.
    if (fuelCodeTimerEnabled.value){
        findFuelScreenViewModel.startTimer()
    }else {
        findFuelScreenViewModel.cancelTimer()
    }

    // The dialog stays composed for as long as showExpiryDlg is true. Confirming hands the tab nav
    // controller to onRequestNewCode, so the view model can navigate as it requests a new code.
    if (showExpiryDlg.value){
//Dialog View
        ConfirmationDialog(
            icon = painterResource(R.drawable.ic_expired),
            onConfirm = { findFuelScreenViewModel.onRequestNewCode(bottomNavController) },
            title = stringResource(id = R.string.code_expired),
            subTitle = stringResource(id = R.string.code_expired_sub_title),
            confirmText = stringResource(id = R.string.request_new_code),
            dismissText = stringResource(id = R.string.cancel),
            onDismiss = { findFuelScreenViewModel.onDismissExpiry() },
            isOutlineButton = false
        )
    }

    // This preference is read on every recomposition. While it is set, each pass calls
    // getUserForSFMContactKey.
    if (findFuelScreenViewModel.preferencesManager.checkSFAfterNewPayment){
        findFuelScreenViewModel.getUserForSFMContactKey()
    }

    // hide() is a suspending animation, so it must run in a coroutine. Callers return before the
    // sheet has finished closing. The view model hears of it, so that its next open is a change.
    val hideModalBottomSheet: () -> Unit = {
        val scope = coroutineScope
        val modalBottomSheet = state
        scope.launch {
            modalBottomSheet.hide()
        }
        findFuelScreenViewModel.modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    //screen height for modal sheet
    val configuration = LocalConfiguration.current
    // Used only to size the payment list. For example, a screen 800 dp high passes 795 to
    // paymentListView.
    val screenHeight = configuration.screenHeightDp
    val scope = coroutineScope

    // Logs the sheet's current value on every recomposition.
    Log.d("SHEET STATE VALUE", "Value: ${state.currentValue}")

    // Both checks run inside the launched coroutine, so they read the sheet state at the moment
    // the coroutine runs. Only an open sheet showing FUEL_CODE_VIEW is closed and has its flag
    // cleared. In any other case the flag stays true, and each later recomposition launches the
    // check again.
    if (closeFuelCodeDetailView.value){
        scope.launch {
            if (state.currentValue != ModalBottomSheetValue.Hidden) {
                if (modalBottomSheetAction.value == ModalBottomSheetAction.FUEL_CODE_VIEW) {
                    hideModalBottomSheet.invoke()
                    findFuelScreenViewModel.deselectFuelCode()
                    findFuelScreenViewModel.closeFuelCodeDetailView(false)
                }
            }
        }
    }

    /** This block of code will result in user signing out from the
     * App and asking him to enter his login credentials again
     * ***/
    val hasNetworkError = preferencesManager.loggedOut.collectAsState()
    // Runs in the composition body on every pass while the flag is true. The session is cleaned up
    // first, then updateLoggedOutFlag is called in the same pass.
    if (hasNetworkError.value){
        cleanupAndReturnToLogin(context)
        preferencesManager.updateLoggedOutFlag()
    }

    // sheetGesturesEnabled is false, so the sheet cannot be dragged or swiped shut. It closes only
    // through the hide calls in this file. Five actions get a shape with 10 dp top corners and
    // every other action gets the theme's large shape. SETUP_PAYMENT_VIEW and POINTS_VIEW get a
    // transparent background, so their own content supplies the visible surface.
    ModalBottomSheetLayout(sheetContent = {
        when (modalBottomSheetAction.value) {
            // openSocketConnection(true) is called each time this branch composes. If
            // getFuelSiteSelected returns null, the sheet body is empty.
            ModalBottomSheetAction.FUEL_CODE_VIEW -> {
                val selectedFuelCode = findFuelScreenViewModel.getFuelSiteSelected()
                if (selectedFuelCode != null){
                    webSocketViewModel.openSocketConnection(true)
                    FuelCodeView(findFuelScreenViewModel, selectedFuelCode, hideModalBottomSheet)
                }
            }
            ModalBottomSheetAction.SETUP_PAYMENT_VIEW -> {
                ManagePaymentBottomSheet(findFuelScreenViewModel, hideModalBottomSheet = hideModalBottomSheet, isFuelCodeInit = true)
            }
            ModalBottomSheetAction.PAYMENT_LIST_VIEW -> {
                // This branch, CONFIRM_PAYMENT_VIEW and CUSTOM_AMOUNT_VIEW draw nothing while no
                // cluster item is selected. The payment list gets the screen height less 5.
                if (findFuelScreenViewModel.selectedClusterItem != null) {
                    paymentListView(findFuelScreenViewModel, paymentManagementViewModel, screenHeight - 5)
                }
            }
            ModalBottomSheetAction.CONFIRM_PAYMENT_VIEW -> {
                if (findFuelScreenViewModel.selectedClusterItem != null) {
                    paymentDetailView(findFuelScreenViewModel, paymentManagementViewModel, hideModalBottomSheet)
                }
            }
            ModalBottomSheetAction.TIER_UNLOCKED -> {
                // The year is taken from a date one month ahead, so both shown dates carry next
                // month's year. Run in December, the text names January of the following year, not
                // the current one.
                val currentDate = LocalDate.now().plusMonths(1)
                val year = currentDate.year
                // The discount is looked up for next month's tier and is null if tierMap has no
                // entry for it. The formatted amount has "/gal" cut out before it is shown.
                val tierDiscount = tierData.tierMap[tierData.nextMonthTier]?.discount
                //bottom sheet view
                TierUnlockedBottomSheetContent(
                    tier = tierData.nextMonthTier,
                    discountAmount = tierData.getTierDiscountAmount(tierDiscount).replace("/gal", ""),
                    startDate = "${bottomNavigationViewModel.getNextMonth()} 1, $year",
                    endDate = "${bottomNavigationViewModel.getNextMonth()} ${bottomNavigationViewModel.getNextMonthLastDay()}, $year",
                    hideModalBottomSheet = {
                        scope.launch {
                            // This closer hides the sheet directly, not through
                            // hideModalBottomSheet, so it does not write Hidden to
                            // modalBottomSheetState. Instead it clears the tier-unlock flag, the
                            // fuel code selection and the close-detail flag.
                            state.hide()
                        }
                        bottomNavigationViewModel.updateShowTierUnlockDialog(false)
                        findFuelScreenViewModel.deselectFuelCode()
                        findFuelScreenViewModel.closeFuelCodeDetailView(false)
                    }
                )
            }
            ModalBottomSheetAction.POINTS_VIEW -> {
                PointsDialog(findFuelScreenViewModel, hideModalBottomSheet)
            }
            ModalBottomSheetAction.CUSTOM_AMOUNT_VIEW -> {
                if (findFuelScreenViewModel.selectedClusterItem != null) {
                    CustomAmountView(findFuelScreenViewModel, hideModalBottomSheet)
                }
            }
            else -> {
                // For any other action the sheet gets a 1 by 1 dp body.
                Spacer(modifier = Modifier
                    .width(1.dp)
                    .height(1.dp))
            }
        }

    }, sheetState = state,
        sheetGesturesEnabled = false,
        sheetShape = if (modalBottomSheetAction.value == ModalBottomSheetAction.SETUP_PAYMENT_VIEW || modalBottomSheetAction.value == ModalBottomSheetAction.CONFIRM_PAYMENT_VIEW || modalBottomSheetAction.value == ModalBottomSheetAction.PAYMENT_LIST_VIEW || modalBottomSheetAction.value == ModalBottomSheetAction.TIER_UNLOCKED || modalBottomSheetAction.value == ModalBottomSheetAction.CUSTOM_AMOUNT_VIEW) RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp) else MaterialTheme.shapes.large,
        sheetBackgroundColor = if (modalBottomSheetAction.value == ModalBottomSheetAction.SETUP_PAYMENT_VIEW || modalBottomSheetAction.value == ModalBottomSheetAction.POINTS_VIEW) Color.Transparent else MaterialTheme.colors.surface,
        content = {
            Scaffold(
                scaffoldState= scaffoldState,
                snackbarHost = {
                    SnackbarHost(scaffoldState.snackbarHostState)
                },
                bottomBar = {BottomNavigation(bottomNavController,window, findFuelScreenViewModel)}
            )
            {
                // Placed in the scaffold's content slot, below any snackbar and above the
                // navigation bar.
                BottomNavigationGraph(
                    navController = bottomNavController,
                    fusedLocationProviderClient,
                    findFuelScreenViewModel = findFuelScreenViewModel,
                    bottomNavigationViewModel = bottomNavigationViewModel,
                    paymentManagementViewModel,
                    webSocketViewModel
                )
            }
        }
    )

}

/**
 * Draws the four tabs in a fixed order. A tab is marked selected when the back stack's current
 * route equals its screen_route, and that same test picks the selected or plain icon. The zero
 * WindowInsets stop the bar from adding system-inset padding.
 */
@Composable
fun BottomNavigation(navController: NavController, window: Window, findFuelScreenViewModel: FindFuelScreenViewModel) {
    val items = listOf(
        BottomNavItem.Dashboard,
        BottomNavItem.FindFuel,
        BottomNavItem.Transaction,
        BottomNavItem.Profile
    )
    NavigationBar(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        tonalElevation = 0.dp,
        windowInsets = WindowInsets(0,0,0,0)

    ) {

        // Collecting the back stack entry as state makes the bar recompose on every navigation.
        // Before the graph has a destination the route is null, so no tab is selected.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentDestination = navBackStackEntry?.destination
        val currentRoute = currentDestination?.route
        items.forEach { item ->
            val currentScreen = currentRoute == item.screen_route
            // A colors object is created for each item, with neutral_20 as the selection indicator
            // colour.
            val colors = NavigationBarItemDefaults.colors(indicatorColor = colorResource(R.color.neutral_20))
            // NavigateToItem is called during composition, and its return value is used as the
            // click handler.
            NavigationBarItem(selected = currentRoute == item.screen_route ,
                alwaysShowLabel = true ,
                icon = {
                    Icon(painter = painterResource(id = if(currentScreen) item.iconSelected else item.icon), contentDescription = item.title, modifier = Modifier.size(18.dp))
                },
                onClick = NavigateToItem(navController, item),
                label = { Text(text = item.title) },
                colors = colors
            )
        }

    }

}

/**
 * Starts on the FindFuel tab. All enter and exit transitions are None, so switching tabs swaps
 * screens without animation. The context captured here is the one the Dashboard row clicks use to
 * start the details activity.
 */
@Composable
fun BottomNavigationGraph(navController: NavHostController, fusedLocationProviderClient: FusedLocationProviderClient, findFuelScreenViewModel: FindFuelScreenViewModel, bottomNavigationViewModel: BottomNavigationViewModel, paymentManagementViewModel: PaymentManagementViewModel, webSocketViewModel: WebSocketViewModel) {
    val context = LocalContext.current
    NavHost(
        navController = navController,
        startDestination = BottomNavItem.FindFuel.screen_route,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popExitTransition = { ExitTransition.None }
    ) {

        composable(BottomNavItem.Dashboard.screen_route) {
            // A tap on a transaction row opens its details screen.
            DashboardTab(navController, findFuelScreenViewModel, onListItemClick = {
                openTransactionDetailScreen(context, it)
            })

        }


        composable(BottomNavItem.FindFuel.screen_route) {
            // Only this tab receives the location client, the payment and socket view models and
            // the loyalty view model.
            FindFuelTab(fusedLocationProviderClient, findFuelScreenViewModel, bottomNavigationViewModel, paymentManagementViewModel, webSocketViewModel)
        }

        // Both the Transaction and Profile tabs get the same nav controller as the bar, so they
        // can navigate within this graph.
        composable(BottomNavItem.Transaction.screen_route) {
            TransactionTabScreen(navController)
        }

        composable(BottomNavItem.Profile.screen_route) {
            MoreScreen(navController)
        }

    }
}

/**
 * Serializes the transaction to JSON and stores it as a string extra under the key "Transaction".
 * Anything reading the intent must use that key and decode the JSON. The activity is started from
 * the given context, which here is the composition's LocalContext.
 */
fun openTransactionDetailScreen(context: Context, transaction: Transaction) {
    val intent = Intent(context, TransactionDetailsActivity::class.java).apply {
        putExtra("Transaction", UtilityMethods.convertObjectToJSON(transaction))
    }
    context.startActivity(intent)
}
