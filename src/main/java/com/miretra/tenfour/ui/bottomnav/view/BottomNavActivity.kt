/*
 * Hosts the bottom-navigation shell and keeps a STOMP WebSocket client in step with the view
 * models. onCreate takes three view models and the app-wide preferences from Koin, then wires
 * LiveData observers that build, replace and disconnect that client and react to fuel-code status.
 * startLoadingContent draws the themed coachmark layer, and launchRouteSearchActivity starts the
 * route picker and feeds its result back into the find-fuel view model. onStart and onResume call
 * into lateinit view models, so these must be assigned in onCreate before either runs.
 */
package com.miretra.tenfour.ui.bottomnav.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.WebSocketClient
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.tooltip.UnifyCoachmark
import com.miretra.tenfour.tooltip.overlay.DimOverlayEffect
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.findfuel.FindFuelRouteActivity
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.utils.createPDF
import java.io.InputStream
import org.koin.android.ext.android.get
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BottomNavActivity : BaseActivity() {
    private lateinit var findFuelScreenViewModel: FindFuelScreenViewModel
    private lateinit var preferencesManager: PreferencesManager
    private lateinit var webSocketViewModel: WebSocketViewModel
    /**
     * Only assigned once a bearer token exists, so every use outside the builder first checks
     * isInitialized.
     */
    private lateinit var webSocketClient: WebSocketClient
    lateinit var bottomNavigationViewModel: BottomNavigationViewModel
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    override fun onStart() {
        super.onStart()
        bottomNavigationViewModel.addExistingInviteCode()
    }

    /**
     * Re-checks the fuel code each time the activity returns to the foreground, on top of the
     * check made once in onCreate.
     */
    override fun onResume() {
        super.onResume()
        findFuelScreenViewModel.checkForExistingFuelCode()
    }

    override fun onDestroy() {
        // Guarded because no client is built when no token was available or the socket was never
        // opened; the client is disconnected before the superclass teardown runs.
        if (::webSocketClient.isInitialized) {
            webSocketClient.disconnectStomp()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webSocketViewModel = getViewModel()
        findFuelScreenViewModel = getViewModel()
        bottomNavigationViewModel = getViewModel()
        // The app-wide instance, so a sign-out from the token authenticator or More reaches the
        // loggedOut flow this shell watches.
        preferencesManager = get()
        // Lets content draw behind the system bars; the insets listener below restores only the
        // bottom gap.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        findFuelScreenViewModel.resubscribe.observe(this) { resubscribe ->
            if (resubscribe) {
                // Only a true value asks for a connection; false emissions are ignored.
                webSocketViewModel.openSocketConnection(shouldWe = true)
            }
        }
        webSocketViewModel.openSocket.observe(this) { openSocketConnection ->
            if (openSocketConnection) {
                // A client is only built while a bearer token exists. Each true emission builds a
                // new client and disconnects the one it replaces.
                webSocketViewModel.bearerToken?.let {
                    if (::webSocketClient.isInitialized) {
                        webSocketClient.disconnectStomp()
                    }
                    webSocketClient = WebSocketClient(
                        webSocketViewModel,
                        it,
                        findFuelScreenViewModel.getUserID(),
                        preferencesManager
                    )
                    webSocketClient.connectStomp()
                }
            }
        }
        // Only the exact status "Used" drops the stored fuel code and closes its detail view; any
        // other status leaves both alone.
        webSocketViewModel.fuelCodeStatusAlert.observe(this) { status ->
            if (status.isNotEmpty() && status == "Used") {
                findFuelScreenViewModel.removeFuelCode()
                findFuelScreenViewModel.closeFuelCodeDetailView(true)
            }
        }
        findFuelScreenViewModel.checkForExistingFuelCode()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Pad the decor view's bottom by the system gesture inset and consume the insets
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val gestureBounds = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
            // Left, top and right padding are kept, and only the bottom is replaced by the gesture
            // inset. Returning CONSUMED keeps the same insets from being applied again further
            // down the view tree.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, gestureBounds.bottom)
            WindowInsetsCompat.CONSUMED
        }
        // Loyalty data is requested only from inside the transaction-check callback, so it always
        // follows that check.
        bottomNavigationViewModel.getTransactionsToCheckForNewReceipt {
            bottomNavigationViewModel.getLoyaltyDataFromAPI(
                loyaltyDataCallback(this)
            )
        }
    }

    @Composable
    override fun startLoadingContent() {
        BackoffTheme {
            // Collected as Compose state, so the coachmark overlay recomposes whenever the view
            // model's route-search flag changes.
            val launchRouteSearch by findFuelScreenViewModel.launchRouteSearchIntent.collectAsState()
            UnifyCoachmark(
                tooltip = coachmarkContent(this@BottomNavActivity),
                overlayEffect = DimOverlayEffect(
                    Color.Black.copy(alpha = 0.5f),
                ),
                onOverlayClicked = coachmarkDismissHandler,
                content = coachmarkOverlay(this@BottomNavActivity, launchRouteSearch)
            )
        }
    }

    @Composable
    fun BottomNavigationScreen(fusedLocationProviderClient: FusedLocationProviderClient) {

        // Scoped through Koin's composable lookup rather than held as an activity field like the
        // other view models.
        val paymentManagementViewModel: PaymentManagementViewModel = koinViewModel()

        BottomNavScreenView(
            fusedLocationProviderClient,
            findFuelScreenViewModel,
            paymentManagementViewModel,
            webSocketViewModel,
            bottomNavigationViewModel,
            preferencesManager,
            window,
            bottomNavigationScreenContent(this@BottomNavActivity)
        )
    }


    @Composable
    fun launchRouteSearchActivity() {
        val currentLocation by findFuelScreenViewModel.currentLocation.collectAsState()
        val resultContract = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            findFuelScreenViewModel.launchRouteSearch(false)
            when (result.resultCode) {
                RESULT_OK -> {
                    findFuelScreenViewModel.changeMapViewMode(MapViewMode.ROUTE)
                    val routeCoordsData = result.data?.getStringExtra("route_coords")
                    // The Gson type token carries the generic List<DisplayAddress?> type, which a
                    // plain class literal would lose.
                    val routeCoordsTypeToken = routeCoordsListType().type
                    // The route arrives as a JSON list of the route's stops in the
                    // "route_coords_list" extra, parsed with the type token from routeCoordsListType().
                    val routeList = Gson().fromJson<List<DisplayAddress?>>(
                        result.data?.getStringExtra(
                            "route_coords_list"
                        ), routeCoordsTypeToken
                    )
                    // An empty stop list fetches no path, but the map stays in ROUTE mode.
                    if (routeList.isNotEmpty()) {
                        findFuelScreenViewModel.fetchRoutePath(routeList)
                    }
                }

                // A cancelled picker returns the map to NEARBY; any other result code changes
                // neither the mode nor the route.
                RESULT_CANCELED -> {
                    findFuelScreenViewModel.changeMapViewMode(MapViewMode.NEARBY)
                }
            }
        }

        // Launched once while the route search is requested; the result callback clears the
        // request.
        LaunchedEffect(Unit) {
            Intent(this@BottomNavActivity, FindFuelRouteActivity::class.java).also { intent ->
                intent.putExtra("latitude_coords", currentLocation.latitude)
                intent.putExtra("longitude_coords", currentLocation.longitude)
                resultContract.launch(intent)
            }
        }
    }

    fun sharePDFFile(inputStream: InputStream?, fileName: String) {
        // createPDF writes the stream under the given file name and returns an Intent, which is
        // started right away.
        val createdPDFFile = applicationContext.createPDF(inputStream, fileName)
        startActivity(createdPDFFile)
    }
}
