/*
 * Holds the state of a fuel-finding map screen and does the work behind it. It loads fuel sites
 * near a point or along a planned route, sorts them by distance and publishes them as flows for
 * both the site list and the map markers. It also chooses which bottom sheet and modal sheet are
 * shown. It runs the fuel-code flow: payment check, choice of pre-authorized gallons, the code
 * request, expiry countdowns and cancellation. Repository calls run in viewModelScope and receive
 * handler objects built with this view model. The stored fuel code, the site it was made for and
 * the gallon choice live in PreferencesManager, so the fuel-code methods read them back from there
 * on each call.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.messaging.FirebaseMessaging
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.miretra.tenfour.R
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.TrimbleRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeCheckRequest
import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeRequest
import com.miretra.tenfour.datamodel.request.fuelcode.Product
import com.miretra.tenfour.datamodel.request.trimble.RouteSearchRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.persistence.model.RecentAddress
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import com.miretra.tenfour.ui.GallonsLimits
import com.miretra.tenfour.ui.ParamConstants
import com.miretra.tenfour.ui.bottomnav.view.BottomNavItem
import com.miretra.tenfour.ui.findfuel.FindFuelState
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.data.CardType
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.data.FuelCode
import com.miretra.tenfour.ui.findfuel.data.MapClusterItem
import com.miretra.tenfour.ui.findfuel.data.MapViewMode
import com.miretra.tenfour.ui.findfuel.data.ModalBottomSheetAction
import com.miretra.tenfour.ui.findfuel.data.PreAuthGallon
import com.miretra.tenfour.ui.findfuel.data.SearchState
import com.miretra.tenfour.ui.findfuel.view.FuelSiteItemListener
import com.miretra.tenfour.ui.findfuel.view.PlacesItemListener
import com.miretra.tenfour.utils.LocationUtils
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.tenfour.utils.onlyNumbers
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The override members below implement the site and place listeners, so list and search views
 * report taps straight to this view model. BaseViewModel starts with a FindFuelState built from an
 * empty string.
 */
@OptIn(ExperimentalMaterialApi::class)
class FindFuelScreenViewModel constructor(
    private val paymentRepository: PaymentRepository,
    val preferencesManager: PreferencesManager,
    private val locationRepository: LocationRepository,
    private val recentAddressesRepository: RecentAddressRepository,
    private val routePathRepository: TrimbleRepository,
    private val userRepository: UserRepository,
    internal val placesAutocompleteService: PlacesAutocompleteService
) : BaseViewModel<FindFuelState>(FindFuelState("")),
    FuelSiteItemListener, PlacesItemListener {
    /**
     * Guards getFuelSiteLocation: while it is true, further load requests are dropped.
     * processSiteLocationResponse sets it back to false once the result has been published.
     */
    internal var alreadyInProcess = false
    /**
     * Drives the millisecond countdown shown in timeToExpire and is assigned only by the private
     * startTimer(targetTime).
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Index of the pre-auth entry picked as the custom option. setAmountClick makes it the saved
     * and current index once an amount is confirmed.
     */
    private var customIndex = 0
    /**
     * Separate from countDownTimer: this timer only flips fuelCodeTimer and raises the expiry
     * dialog. startTimer cancels the previous instance before replacing it.
     */
    private var fuelCodeExpiryTimer: CountDownTimer? = null
    /**
     * Set while a route request is in flight, so fetchRoutePath ignores repeat calls.
     */
    internal var isActiveRoutingRequest = false
    var isMapMoving = false
    /**
     * True while countDownTimer is counting; resumeTimer restarts the countdown only when this is
     * false.
     */
    internal var isTimerRunning = false
    /**
     * The cluster item last marked selected, which deselectSite unmarks.
     */
    private var mapClusterItem: MapClusterItem? = null
    var myLocationClick = false
    private var placesClient: PlacesClient? = null
    /**
     * Lets setCluster unmark the previously highlighted marker when another one is chosen.
     */
    var previousItem: MapClusterItem? = null
    private var radiusChanged = false
    var selectedClusterItem: FuelSite? = null
    private var token: AutocompleteSessionToken? = null
    /**
     * Expanded or hidden state of the modal sheet. The open methods first set modalBottomSheet to
     * the content they want and only then expand this.
     */
    val modalBottomSheetState = MutableStateFlow(ModalBottomSheetValue.Hidden)
    /**
     * Receives true through postValue after a fuel code is issued, and resubscribe exposes it
     * read-only. postValue may be called from any thread, including the repository callback.
     */
    internal val resubscribeSocket = MutableLiveData<Boolean>()
    /**
     * True while the expiry timer ticks. It turns false when that timer finishes, when the code is
     * removed and when the expiry dialog is dismissed or a new code is requested.
     */
    internal val _fuelCodeTimer = MutableStateFlow(false)

    internal val _showProgressDialog = MutableStateFlow(false)
    internal val _showLoadingCancel = MutableStateFlow(false)
    private val _siteLocationMapItemList = MutableStateFlow<List<MapClusterItem>>(emptyList())
    private val _fuelSiteItemList = MutableStateFlow<List<FuelSite>>(emptyList())
    /**
     * Backing value for siteSearchText. Writing the public property also starts a places search;
     * writing this field does not.
     */
    private var _siteSearchText: String? = ""
    internal val _fuelCodeProgress = MutableStateFlow(false)
    private val _fuelCodeValid = MutableStateFlow(false)
    internal val _showCancelTransaction = MutableStateFlow(false)
    val resubscribe: LiveData<Boolean> = resubscribeSocket
    val selectedMapViewMode: MutableStateFlow<MapViewMode> =
        MutableStateFlow(MapViewMode.NEARBY)
    val launchRouteSearchIntent = MutableStateFlow(false)
    val selectedBottomSheetView =
        MutableStateFlow(BottomSheetType.LIST_VIEW)
    /**
     * Which content the modal sheet shows; INITIAL is the resting value that deselectFuelCode
     * restores.
     */
    val modalBottomSheet =
        MutableStateFlow(ModalBottomSheetAction.INITIAL)
    val hasExitedPaymentSetup = MutableStateFlow(false)
    val hasEnteredPaymentSetup = mutableStateOf(false)

    /**
     * Milliseconds left on the stored fuel code. calculateRemainingTimeToExpire sets it, and
     * countDownTimer then counts it down.
     */
    internal val _timeToExpire = mutableStateOf(0L)
    val timeToExpire: State<Long> = _timeToExpire

    /**
     * Label for the current search point: cleared when the device location arrives and set to the
     * chosen address text in findFuelAtAddress.
     */
    var search_text_label = MutableStateFlow("")
    private val _priceLockedInAt = mutableStateOf("")
    val priceLockedInAt: State<String> = _priceLockedInAt
    val showProgressDialog: StateFlow<Boolean> = _showProgressDialog
    val showLoadingCancel: StateFlow<Boolean> = _showLoadingCancel
    /**
     * Requires a stored user id when the view model is built, because getUserId() is asserted
     * non-null here. The flow lists the recent addresses saved for that user.
     */
    var addresses: Flow<List<RecentAddress>> =
        recentAddressesRepository.getAddressesFromRoom(preferencesManager.getUserId()!!)
    /**
     * Holds a string resource id, not text, and starts as the nearby-stations label.
     */
    val stationsCountText = mutableStateOf(R.string.stations_nearby)
    val siteLocationMapItemList: StateFlow<List<MapClusterItem>> get() = _siteLocationMapItemList
    val fuelSiteItemList: StateFlow<List<FuelSite>> get() = _fuelSiteItemList

    //  get the places predictive list
    val placesList: StateFlow<List<AutocompletePrediction>>
        get() = placesAutocompleteService.placesList

    /**
     * placesSearch switches this to SEARCHING after sending a prediction request, and
     * findFuelAtPlace resets it to HISTORY.
     */
    val shouldBeginPlacesEvent = MutableStateFlow(SearchState.HISTORY)

    /**
     * Every write goes through placesSearch, including the empty string written after a place or
     * address is chosen. placesSearch ignores values shorter than three characters.
     */
    var siteSearchText: String?
        get() = _siteSearchText
        set(value) {
            _siteSearchText = value
            placesSearch(searchString = value)
        }

    /**
     * currentLocation is the point that doSort measures distances from. It follows the device fix
     * and is replaced by a chosen address. userLocation changes only when a device fix arrives;
     * the radius check and the directions intent use it.
     */
    var currentLocation = MutableStateFlow<Location>(LocationUtils.getDefaultLocation())
    /**
     * Moved to a site when it is picked from the list, and to the searched place after a place
     * lookup.
     */
    var selectedMarkerLocation = MutableStateFlow<Location>(LocationUtils.getDefaultMarkerLocation())
    var userLocation = MutableStateFlow<Location>(LocationUtils.getDefaultLocation())
    var globalLocationSettingEnabled = mutableStateOf(false)
    val fuelCodeProgress: StateFlow<Boolean> = _fuelCodeProgress
    val fuelCodeAvailable = MutableStateFlow(false)
    val fuelCodeValid: StateFlow<Boolean> = _fuelCodeValid
    val showCancelTransaction: StateFlow<Boolean> = _showCancelTransaction
    val showSnackBar = MutableStateFlow(false)
    val fuelCodeError = MutableStateFlow("")
    val fuelCodeTimer: StateFlow<Boolean> = _fuelCodeTimer
    val showExpiryDlg = MutableStateFlow(false)
    val hasExitedAddPayment = MutableStateFlow(false)
    val hasEnteredAddPayment = mutableStateOf(false)
    val emptyView = MutableStateFlow(false)
    val pinnedSiteIds = MutableStateFlow<Set<Int>>(emptySet())
    /**
     * Route points that getDistanceFromNearestRoutePoint measures against; changeMapViewMode
     * empties it.
     */
    val routePathData = MutableStateFlow<List<LatLng>>(emptyList())
    /**
     * Stops of the last route request. Index 0 is the start used for route distances and for the
     * first half of getRouteStopsAddress.
     */
    var routeStopsList: List<DisplayAddress?> = ArrayList()
    /**
     * Set to the first sampled route point in searchAlongRoute.
     */
    var pointStart = LatLng(0.0, 0.0)
    /**
     * Miles to the nearest route point, as text with two decimals, written by
     * getDistanceFromNearestRoutePoint.
     */
    val distanceFromRoute = MutableStateFlow("0.0")
    private val _timer = MutableStateFlow(60)
    var isLoading = MutableStateFlow(false)
    var mapMoved = MutableStateFlow(false)
    var closeFuelCodeDetailView = MutableStateFlow(false)
    var showPreAuthPrompt = MutableStateFlow(false)
    /**
     * Preset pre-auth choices of 50, 200 and 300 gallons, plus an entry with -1 gallons at index
     * 3, which selectedGallonAmount treats as the custom-amount slot. It is a Compose snapshot
     * list, so a selection change is made by replacing an element with a copy.
     */
    var preAuthGallonList = mutableStateListOf(
        PreAuthGallon(0, 50, false, false),
        PreAuthGallon(1, 200, false, false),
        PreAuthGallon(2, 300, false, false),
        PreAuthGallon(3, -1, false, true)
    )
    private val _preAuthGallonListFlow = MutableStateFlow<List<PreAuthGallon>>(emptyList())
    val preAuthGallonListFlow: StateFlow<List<PreAuthGallon>> get() = _preAuthGallonListFlow
    /**
     * Index of the currently selected preset, starting at 1 (the 200-gallon entry).
     * onGallonSelection and setAmountClick unmark this entry before marking the new one.
     */
    private var previousIndex = 1
    /**
     * selectedClusterItem is still null when this initializer runs, so the flow starts as null
     * until a gallon selection or a code request writes a price.
     */
    var preAuthAmountToDisplay =
        MutableStateFlow<String?>(selectedClusterItem?.getPreAuthPrice(200))  // 200 gallons is preselected by default
    val displayInfoDialog = MutableStateFlow(false)
    /**
     * Text of the custom amount. getPreAuthAmountToDisplay fills it from the stored amount, only
     * values accepted by validateCustomGallons update it, and setAmountClick parses it.
     */
    var customGallons = mutableStateOf("")
    val isError = mutableStateOf(false)
    val gallonsAboveMaxError = mutableStateOf(false)
    val gallonsBelowMinError = mutableStateOf(false)
    /**
     * Starts enabled when the stored custom amount is zero or more; -1 marks that no amount is
     * stored.
     */
    val enableSetAmountBtn = MutableStateFlow(preferencesManager.customGallonsAmount >= 0)

    private fun placesSearch(searchString: String?) {
        //  Only search once at least three characters are entered
        if ((searchString?.length ?: 0) < 3) return

        // A null input counts as length 0 in the check above. Each accepted call launches its own
        // coroutine, which waits 300 ms on the IO dispatcher, sends the prediction request and
        // then sets SEARCHING.
        viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            placesAutocompleteService.requestAddressPrediction(searchString ?: "")
            shouldBeginPlacesEvent.value = SearchState.SEARCHING
        }
    }

    fun getUserID(): String? {
        return preferencesManager.getUserId()
    }

    fun clearPlaceList() = run {
        placesAutocompleteService.clearPlaceList()
    }

    fun getFuelSiteSelected(): FuelSite? {
        return preferencesManager.getFuelSiteForCodeGenerated()
    }

    /**
     * A stored code of 0 counts as no code, which is the same test the other fuel-code checks use.
     */
    fun hasSavedFuelCode(): Boolean {
        return preferencesManager.getFuelCode().code != 0
    }


    /**
     * Marks the new marker selected before unmarking the previous one. The previous one is
     * unmarked only when it differs from the new one and is still selected, so tapping the same
     * marker again keeps it highlighted.
     */
    private fun setCluster(currentMapItem: MapClusterItem) {
        currentMapItem.isSelected.value = true
        mapClusterItem = currentMapItem
        if (previousItem != null) {
            if (previousItem != currentMapItem) {
                if (previousItem?.isSelected?.value == true) {
                    previousItem?.isSelected?.value = false
                }
            }
        }
        previousItem = currentMapItem
    }

    /**
     * Undoes selectSite: clears the site held here and in preferences, unhighlights the marker and
     * returns the sheet to the list.
     */
    fun deselectSite() {
        setMapMoved(false)
        selectedClusterItem = null
        preferencesManager.setFuelSiteDetails(null)
        mapClusterItem?.isSelected?.value = false
        selectedBottomSheetView.value = BottomSheetType.LIST_VIEW
    }

    /**
     * Returns the sheet to station details and hides the modal sheet; the selected site is kept.
     */
    fun deselectPayment() {
        selectedBottomSheetView.value = BottomSheetType.STATION_DETAILS
        modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    /**
     * Like deselectPayment, but also hides the snackbar and resets the modal content to INITIAL.
     */
    fun deselectFuelCode() {
        showSnackBar.value = false
        selectedBottomSheetView.value = BottomSheetType.STATION_DETAILS
        modalBottomSheet.value = ModalBottomSheetAction.INITIAL
        modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    /**
     * Creates a new autocomplete session token on each call and keeps the client.
     */
    fun initializePredictiveAddressSearch(client: PlacesClient) {
        token = AutocompleteSessionToken.newInstance()
        placesClient = client
    }

    /**
     * A validity response sets fuelCodeAvailable and clears an invalid stored code. Failures leave
     * it unchanged.
     */
    fun checkForExistingFuelCode() {
        viewModelScope.launch(Dispatchers.IO) {
            // A stored code of 0 means no code, so no validity request is sent in that case.
            val fuelCodeValid = preferencesManager.getFuelCode()
            if (fuelCodeValid.code != 0) {
                locationRepository.isValidFuelCode(
                    FuelCodeCheckRequest(
                        fuelCodeValid.code,
                        fuelCodeValid.locationId
                    ),
                    CheckForExistingFuelCodeFlagIgnored,
                    CheckForExistingFuelCodeResponseHandler(this@FindFuelScreenViewModel),
                    CheckForExistingFuelCodeErrorIgnored
                )
            }
        }
    }

    fun removeFuelCode() {
        // Clears only the in-memory flags and stops the expiry timer; the code stored in
        // preferences stays as it is.
        _fuelCodeValid.value = false
        fuelCodeAvailable.value = false
        // The code is gone, so its expiry timer stops and BottomNavScreen starts none for it.
        _fuelCodeTimer.value = false
        cancelTimer()
    }

    // function to get the current location
    fun getCurrentLocation(
        fusedLocationProviderClient: FusedLocationProviderClient,
        isGpsIconClick: Boolean
    ) {
        // A SecurityException, raised when location permission is missing, is caught with no
        // action, so the locations keep their previous values.
        try {
            LocationUtils.requestLocationResultCallback(fusedLocationProviderClient) { locationData ->
                locationData.lastLocation?.let {
                    currentLocation.value = it
                    userLocation.value = it
                    search_text_label.value = ""
                    Log.d("Current Location-2", "final --" + currentLocation.value)
                    if (selectedMapViewMode.value == MapViewMode.NEARBY) checkRadiusBeforeFuelStations(
                        it.latitude,
                        it.longitude,
                        false,
                        false,
                        isGpsIconClick
                    )
                }
            }
        } catch (exception: SecurityException) {
        }
    }

    /**
     * Unpacks a LatLng for the coordinate overload below.
     */
    fun getFuelSiteLocation(latLng: LatLng, delay: Boolean) {
        getFuelSiteLocation(latLng.latitude, latLng.longitude, delay)
    }

    /**
     * Sites are reloaded only when getMilesWhenMapMoved returns more than 100.0. radiusChanged
     * records whether the last reload came from moving the map or a search (true) or from the GPS
     * icon (false), and is fed back into that check.
     */
    fun checkRadiusBeforeFuelStations(
        latitude: Double,
        longitude: Double,
        delay: Boolean,
        isMapMoving: Boolean,
        isGpsIconClick: Boolean
    ) {
        val distance = UtilityMethods.getMilesWhenMapMoved(
            LatLng(latitude, longitude),
            userLocation.value,
            isMapMoving,
            isGpsIconClick,
            radiusChanged
        )
        if (distance > 100.0) {
            // With neither flag set, radiusChanged keeps its previous value.
            if (isMapMoving) radiusChanged = true else if (isGpsIconClick) radiusChanged = false
            getFuelSiteLocation(latitude, longitude, delay)
        }
    }

    /**
     * Loads the fuel sites around the given coordinates, optionally after a short delay
     */
    fun getFuelSiteLocation(latitude: Double, longitude: Double, delay: Boolean) {
        // A call that arrives while a load is running is dropped, not queued, so its coordinates
        // are not loaded.
        if (!alreadyInProcess) {
            alreadyInProcess = true
            Log.d("FindFuelScreenViewModel", "Start-getFuelSiteLocation")
            viewModelScope.launch(Dispatchers.IO) {
                // The spinner shows before the optional one-second wait, so a delayed reload is
                // visible at once.
                _showProgressDialog.value = true
                if (delay) {
                    delay(1000)
                }
                locationRepository.getFuelLocations(
                    latitude, longitude,
                    GetFuelSiteLocationFlagIgnored,
                    GetFuelSiteLocationResponseHandler(this@FindFuelScreenViewModel),
                    GetFuelSiteLocationErrorHandler(this@FindFuelScreenViewModel)
                )
            }
        }
    }

    /**
     * Publishes the list that the site list uses and that processSiteLocationResponse turns into
     * markers. Null or empty input clears it. Sites without price products are dropped, and the
     * rest are sorted nearest first: sites at 12.4, 3.1 and 7.0 come out as 3.1, 7.0, 12.4.
     */
    internal fun doSort(fuelSiteList: List<FuelSite>?) {
        if (fuelSiteList == null || fuelSiteList.isEmpty()) {
            _fuelSiteItemList.value = emptyList()
        } else {
            val withPrices = fuelSiteList.filter { it.price?.products != null }
            // The distance from currentLocation is written onto each site object itself, so the
            // same instances carry it wherever they are shown.
            withPrices.forEach { site ->
                site.distance = site.calculateDistance(currentLocation.value)
            }
            val sortedFuelCodes =
                withPrices.sortedBy { site ->
                    site.distance
                }
            _fuelSiteItemList.value = sortedFuelCodes
        }
    }

    /**
     * Turns the current site list into map cluster items. The map list is replaced only when its
     * set of location ids differs. The same sites in a new order or with new prices therefore give
     * collectors no new value.
     */
    internal fun processSiteLocationResponse() {
        viewModelScope.launch(Dispatchers.IO) {
            val mapClusterItems = _fuelSiteItemList.value.map { siteLocation ->
                MapClusterItem(siteLocation, 1f)
            }
            if (!isEqual(
                    _siteLocationMapItemList.value,
                    mapClusterItems
                )
            ) _siteLocationMapItemList.value = mapClusterItems
            // Cleared before the 200 ms wait, so a new load can start while the spinner is still
            // visible.
            alreadyInProcess = false
            delay(200)
            _showProgressDialog.value = false
        }
    }

    /**
     * Maps an amenity code to its icon. Any code outside the fifteen listed returns -1, which is
     * not a usable resource id, so callers have to test for it.
     */
    fun getAmenityDrawableId(code: String): Int {
        return when (code) {
            "restaurant" -> R.drawable.ic_amn_restaurant
            "lube_oil" -> R.drawable.ic_amn_lube
            "scales" -> R.drawable.ic_amn_scales
            "overnight" -> R.drawable.ic_amn_overnight
            "restroom" -> R.drawable.ic_amn_restroom
            "laundry" -> R.drawable.ic_amn_laundry
            "fast_food" -> R.drawable.ic_amn_fast_food
            "atm" -> R.drawable.ic_amn_atm
            "fax" -> R.drawable.ic_amn_fax
            "cash" -> R.drawable.ic_amn_cash
            "wash" -> R.drawable.ic_amn_car_wash
            "motel" -> R.drawable.ic_amn_motel
            "repairs" -> R.drawable.ic_amn_repairs
            "wheel_18" -> R.drawable.ic_amn_18_wheeler
            "showers" -> R.drawable.ic_amn_showers
            else -> -1
        }
    }

    /**
     * Uses the same fifteen codes as getAmenityDrawableId and returns the label resource, or -1
     * for unknown codes. The two lists stay in step only if they are edited together.
     */
    fun getAmenityString(code: String): Int {
        return when (code) {
            "restaurant" -> R.string.amenity_restaurant
            "lube_oil" -> R.string.amenity_lube
            "scales" -> R.string.amenity_scales
            "overnight" -> R.string.amenity_overnight
            "restroom" -> R.string.amenity_restroom
            "laundry" -> R.string.amenity_laundry
            "fast_food" -> R.string.amenity_fast_food
            "atm" -> R.string.amenity_atm
            "fax" -> R.string.amenity_fax
            "cash" -> R.string.amenity_cash
            "wash" -> R.string.amenity_car_wash
            "motel" -> R.string.amenity_motel
            "repairs" -> R.string.amenity_repairs
            "wheel_18" -> R.string.amenity_18_wheeler
            "showers" -> R.string.amenity_showers
            else -> -1
        }
    }

    /**
     * Pins the site, or unpins it when it is already pinned. Pins last while this view model does.
     */
    fun togglePinnedSite(site: FuelSite?) {
        val locationId = site?.locationId ?: return
        // A new set is assigned instead of changing the old one, so the StateFlow holds a
        // different value and emits.
        pinnedSiteIds.value =
            if (locationId in pinnedSiteIds.value) pinnedSiteIds.value - locationId
            else pinnedSiteIds.value + locationId
    }

    // function to generate google map app intent
    fun generateMapsIntent(latitude: Double, longitude: Double, fuelStopName: String): Intent {
        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates. For a user at
        // 40.5, -74.25 the start reads saddr=40.500000,-74.250000(Your location). The destination
        // is only the encoded site name, used both as the address and as its label.
        val uri = String.format(
            Locale.ENGLISH,
            "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%s(%s)",
            userLocation.value.latitude,
            userLocation.value.longitude,
            "Your location",
            Uri.encode(fuelStopName), Uri.encode(fuelStopName)
        )
        val gmmIntentUri = Uri.parse(uri)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricts the intent to the Google Maps app.
        mapIntent.setPackage("com.google.android.apps.maps")
        return mapIntent
    }

    // function to generate call intent
    fun generatePhoneIntent(phoneNumber: String): Intent {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        return Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
    }

    /**
     * True when both lists hold the same location ids in any order. Sizes are compared first, then
     * the id-sorted lists pair by pair: ids [7, 2] and [2, 7] match, but [2, 7] and [2, 8] do not.
     * Any exception during the comparison gives false, and the caller then replaces the list.
     */
    private fun isEqual(
        fuelSiteListViewData: List<MapClusterItem>, mapLocationData: List<MapClusterItem>
    ): Boolean {
        return try {
            if (fuelSiteListViewData.size != mapLocationData.size) {
                return false
            }

            val firstSorted = fuelSiteListViewData.sortedBy { it.fuelSite.locationId }
            val secondSorted = mapLocationData.sortedBy { it.fuelSite.locationId }
            firstSorted.mapIndexed { i, _ ->
                firstSorted[i].fuelSite.locationId == secondSorted[i].fuelSite.locationId
            }.toList().all { it }
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Records the site here and in preferences, and highlights its marker. With no cluster item (a
     * pick from the list), the matching marker is found by location id and the selected marker
     * location moves to the site. isMapMoving stays true for about one second meanwhile. If no
     * marker matches, nothing is highlighted.
     */
    override fun selectSite(site: FuelSite, mapClusterItem: MapClusterItem?) {
        setMapMoved(false)
        selectedClusterItem = site
        preferencesManager.setFuelSiteDetails(site)
        val location = Location("gps").apply {
            latitude = site.latitude
            longitude = site.longitude
        }
        if (mapClusterItem == null) {
            viewModelScope.launch {
                isMapMoving = true
                siteLocationMapItemList.value.firstOrNull { site.locationId == it.fuelSite.locationId }
                    ?.also {
                        selectedMarkerLocation.value = location
                        setCluster(it)
                    }
                delay(1000)
                isMapMoving = false
            }
        } else setCluster(mapClusterItem)
        // Repeated selections alternate between STATION_DETAILS and STATION_DETAILS_2. An open
        // fuel-code view stays open, and any other sheet switches to STATION_DETAILS.
        when (selectedBottomSheetView.value) {
            BottomSheetType.STATION_DETAILS -> selectedBottomSheetView.value =
                BottomSheetType.STATION_DETAILS_2
            BottomSheetType.GET_FUEL_CODE_VIEW -> selectedBottomSheetView.value =
                BottomSheetType.GET_FUEL_CODE_VIEW
            else -> selectedBottomSheetView.value = BottomSheetType.STATION_DETAILS
        }
        Log.d("FindFuelScreenViewModel", "${site.name} selected")
    }

    /**
     * The token arrives asynchronously and is stored when it does. The permission flag is written
     * right away, without waiting for the token.
     */
    fun setPushPermission(isGranted: Boolean) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result!!
            setFCMDeviceToken(token)
            Log.d("FirebaseMessaging", token)

        }
        preferencesManager.setNotificationOn(isGranted)
    }

    fun setFCMDeviceToken(token: String) {
        preferencesManager.setFcmDeviceToken(token)
    }

    override fun fuelCodeClick() {
        // Only raises isLoading here; the payment check decides what opens next.
        isLoading.value = true
        // checking if there exists a payment method
        hasPaymentMethodAvailable()
    }

    /**
     * With the pre-auth prompt enabled, only the prompt is shown and no code is requested.
     * Otherwise a code is requested at once, with an empty string when no FCM token is stored.
     */
    override fun confirmPaymentClick(paymentDeviceIdentifier: Int, site: FuelSite) {
        selectedClusterItem = site
        // for pre auth prompt we need to show that dialog and get all the required data before api call
        if (preferencesManager.getPreAuthPromptEnabled()) {
            showPreAuthPrompt.value = true
        } else {
            getFuelCode(paymentDeviceIdentifier, preferencesManager.getFcmDeviceToken() ?: "", site)
        }
    }

    /** Get Display Price based on number of gallons selected in pre auth gallon list  */
    fun getPreAuthDisplayPrice(): String {
        // Multiplies the chosen gallons by the site's retail price, with 0.0 when no site or price
        // is set. For example, 200 gallons at 3.50 gives 700.0 before formatting.
        val gallonsAmount = selectedGallonAmount()
        val price = selectedClusterItem?.price?.retailPrice ?: 0.0
        return (gallonsAmount * price).formatCurrency()
    }

    /**
     * Remembers the site and expands the modal sheet on the fuel-code content.
     */
    override fun viewFuelCode(site: FuelSite) {
        selectedClusterItem = site

        modalBottomSheet.value =
            ModalBottomSheetAction.FUEL_CODE_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    fun resetPaymentSetupListener() {
        hasExitedPaymentSetup.value = false
    }

    /**
     * The input is lowercased before it is compared with each CardType type string; anything
     * unmatched gets the generic card icon.
     */
    fun getPaymentTypeDrawableId(paymentType: String): Int {
        return when (paymentType.lowercase()) {
            CardType.MASTERCARD.type -> R.drawable.ic_master_card
            CardType.VISA.type -> R.drawable.visa
            CardType.DISCOVER_NETWORK.type -> R.drawable.discover
            CardType.AMEX.type -> R.drawable.american_express
            CardType.DINERS_CLUB.type -> R.drawable.dinners_club
            else -> R.drawable.ic_list_card_icon
        }
    }

    /**
     * A payment method on file opens the code view; without one the payment setup sheet opens.
     */
    fun hasPaymentMethodAvailable() {
        viewModelScope.launch(Dispatchers.IO) {
            paymentRepository.getPaymentItems(
                PaymentMethodAvailableIgnorer,
                PaymentInfoHandler(this@FindFuelScreenViewModel),
                PaymentInfoErrorHandler(this@FindFuelScreenViewModel)
            )
        }
    }

    /**
     * Switches to the code view only when a site is selected; otherwise the sheet is left as it
     * is.
     */
    internal fun showCodeCreateUI() {
        if (selectedClusterItem != null) {
            selectedBottomSheetView.value =
                BottomSheetType.GET_FUEL_CODE_VIEW
        }
    }

    /**
     *
     * @param paymentDeviceIdentifier selected payment device
     * @param devicetoken token for push notification
     * @param request contains selected [FuelSite]
     */
    fun getFuelCode(paymentDeviceIdentifier: Int, devicetoken: String, request: FuelSite) {
        viewModelScope.launch(Dispatchers.IO) {
            // The choice comes from the index saved in preferences. For the custom entry, the
            // stored custom amount is used instead of its gallons value.
            val selectedGallon = preAuthGallonList[preferencesManager.lastGallonsAmountIndex]

            val selectedAmount = if (selectedGallon.customGallonsView)
                preferencesManager.customGallonsAmount
            else
                selectedGallon.gallons

            // Amounts below the minimum end the call with no request and no error state. A custom
            // slot with no stored amount gives -1 and stops here.
            if (selectedAmount >= GallonsLimits.MIN_GALLONS) {
                val listOfProducts: ArrayList<Product> = ArrayList<Product>()

                // Each diesel price of the site becomes one product line, and all lines share the
                // site's discount price.
                val wexPrices = request.price?.getWexPrice(ParamConstants.DIESEL_PRODUCT_CODE)

                wexPrices?.forEach {
                    listOfProducts.add(
                        Product(
                            it.retailPrice,
                            discountPrice = request.price!!.discountPrice,
                            wexPrice = it.wexPrice,
                            fuelType = it.fuelType,
                            fuelUse = it.fuelUse
                        )
                    )
                }

                // The authorized amount is gallons times retail price as a Float: 300 gallons at
                // 4.25 gives 1275.0.
                val fuelCodeRequest = FuelCodeRequest(
                    paymentDeviceIdentifier, (selectedAmount * request.price!!.retailPrice).toFloat(),
                    request.locationId, request.nonNullName, devicetoken, originatorId = 1,
                    products = listOfProducts
                )

                locationRepository.getFuelCode(
                    fuelCodeRequest,
                    GetFuelCodeProgressHandler(this@FindFuelScreenViewModel),
                    { response ->
                        // The handler stores the code, its expiry and the site.
                        GetFuelCodeResponseHandler(this@FindFuelScreenViewModel, request, selectedAmount)(response)
                        // After the handler has run, the displayed pre-auth price is recomputed
                        // from the amount that was actually requested.
                        preAuthAmountToDisplay.value = request.getPreAuthPrice(selectedAmount)
                        resubscribeSocket.postValue(true)
                    },
                    GetFuelCodeErrorHandler(this@FindFuelScreenViewModel)
                )
            }
        }
    }

    /**
     * Clears the search text, which starts no search, and resets the search state. It also marks
     * the next reload as search-driven, then looks up the place.
     */
    override fun findFuelAtPlace(index: Int, placeID: String) {
        siteSearchText = ""
        shouldBeginPlacesEvent.value = SearchState.HISTORY
        radiusChanged = true
        requestPlaceDetail(index, placeID)
    }

    /**
     * If address.latLng is null, the location keeps Location's default coordinates of 0.0, 0.0
     * and nothing is fetched.
     */
    override fun findFuelAtAddress(address: DisplayAddress) {
        siteSearchText = ""
        radiusChanged = true
        val selectedRecentAddress = Location("search_location").apply {
            address.latLng?.let { latLng ->
                latitude = latLng.latitude
                longitude = latLng.longitude
                // The load waits one second before its request.
                getFuelSiteLocation(latLng, true)
            }
        }
        currentLocation.value = selectedRecentAddress
        // Falls back to the secondary line when the primary one is empty.
        search_text_label.value =
            if (address.addressPrimary.isEmpty()) address.addressSecondary else address.addressPrimary
        selectedBottomSheetView.value = BottomSheetType.LIST_VIEW
    }

    /**
     * The place callback is moved into viewModelScope so the state updates run on the main
     * dispatcher. The place is saved as a recent address and, with applySearch, becomes the search
     * location (see PlaceDetailRequest.kt); the marker follows it.
     */
    private fun requestPlaceDetail(index: Int, placeID: String, applySearch: Boolean = true) {
        placesAutocompleteService.requestPlaceDetail(placeID) { place ->
            viewModelScope.launch {
                requestPlaceDetail(place, applySearch)
                if (applySearch && place.latLng != null) selectedMarkerLocation.value = currentLocation.value
            }
        }
    }

    /**
     * A code is valid when it is nonzero and its expiry, in seconds, is positive and still in the
     * future. The seconds are multiplied by 1000 for Date. An expiry of 0, or one in the past,
     * marks the code invalid, and fuelCodeAvailable copies the result.
     */
    fun checkFuelCodeExpired(fuelSite: FuelSite) {
        val fuelCode = preferencesManager.getFuelCode()
        val selectedSite = preferencesManager.getFuelSiteDetails()

        _fuelCodeValid.value = if (preferencesManager.getFuelCode().code != 0) {
            fuelCode.expiry > 0 &&
                    Date(fuelCode.expiry * 1000L).compareTo(Date()) > 0
        } else false
        fuelCodeAvailable.value = _fuelCodeValid.value
    }

    fun getFuelCodeFromPreference() = preferencesManager.getFuelCode().code.toString()

    fun openConfirmPaymentView() {
        modalBottomSheet.value =
            ModalBottomSheetAction.CONFIRM_PAYMENT_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    /**
     * Each open method writes the content first and then expands the sheet, so the expanded sheet
     * shows the new content.
     */
    fun openTierUnlocked() {
        modalBottomSheet.value =
            ModalBottomSheetAction.TIER_UNLOCKED
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    fun openChangePaymentView() {
        modalBottomSheet.value =
            ModalBottomSheetAction.PAYMENT_LIST_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    /**
     * Clears the payment-setup flag before showing the fuel-code content.
     */
    fun openFuelCodeView() {
        setPaymentSetupSheetHidden()
        modalBottomSheet.value =
            ModalBottomSheetAction.FUEL_CODE_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    /**
     * The code is validated first, and cancellation is requested only if it is still valid (see
     * CancelTransactionResponseHandler). The loading callback starts the cancel spinner.
     */
    fun cancelTransaction() {
        // The code is read before the coroutine starts, so the request uses the code stored at the
        // moment of the call.
        val fuelCode = preferencesManager.getFuelCode()
        viewModelScope.launch(Dispatchers.IO) {
            locationRepository.isValidFuelCode(
                FuelCodeCheckRequest(
                    fuelCode.code,
                    fuelCode.locationId
                ),
                CancelTransactionLoadingHandler(this@FindFuelScreenViewModel),
                CancelTransactionResponseHandler(this@FindFuelScreenViewModel),
                CancelTransactionErrorHandler(this@FindFuelScreenViewModel)
            )
        }
    }

    /**
     * A voided code is cleared from the preferences and a snackbar is shown (see
     * CancelFuelCodeResponseHandler).
     */
    internal fun cancelFuelCode() {
        val fuelCode = preferencesManager.getFuelCode()
        // The site is read up front and handed to the response handler along with the request.
        val fuelSite = preferencesManager.getFuelSiteForCodeGenerated()
        viewModelScope.launch(Dispatchers.IO) {
            locationRepository.cancelFuelCode(
                FuelCodeCheckRequest(
                    fuelCode.code,
                    fuelCode.locationId
                ),
                CancelFuelCodeFlagIgnored,
                CancelFuelCodeResponseHandler(this@FindFuelScreenViewModel, fuelSite),
                CancelFuelCodeErrorHandler(this@FindFuelScreenViewModel)
            )
        }
    }

    /**
     * Closes the cancel prompt and forgets the stored code and its site by writing an empty
     * FuelCode and null. It then returns to station details with the modal sheet hidden.
     */
    fun onDismiss() {
        _showCancelTransaction.value = false
        preferencesManager.setFuelCode(FuelCode())
        preferencesManager.setFuelSiteForCodeGenerated(null)
        selectedBottomSheetView.value =
            BottomSheetType.STATION_DETAILS
        modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    fun onDismissPaymentError() {
        fuelCodeError.value = ""
    }

    fun onChangePayment() {
        fuelCodeError.value = ""
    }

    /**
     * Unlike onDismiss, this keeps the site the code was made for, so onRequestNewCode can still
     * reopen it.
     */
    fun onDismissExpiry() {
        showExpiryDlg.value = false
        _fuelCodeTimer.value = false
        preferencesManager.setFuelCode(FuelCode())
    }

    /**
     * Clears the expired code, then reopens the code view for the site it was made for. The sheet
     * is set to GET_FUEL_CODE_VIEW before selectSite, and selectSite keeps that value unchanged.
     * From another tab, it first navigates to the find-fuel route. With no stored site, only the
     * clearing happens.
     */
    fun onRequestNewCode(navHostController: NavHostController) {

        showExpiryDlg.value = false
        _fuelCodeTimer.value = false
        preferencesManager.setFuelCode(FuelCode())

        if (navHostController.currentDestination?.route == BottomNavItem.FindFuel.screen_route) {
            preferencesManager.getFuelSiteForCodeGenerated()?.let {
                selectedBottomSheetView.value =
                    BottomSheetType.GET_FUEL_CODE_VIEW
                selectSite(it, null)
            }
        } else {
            navHostController.navigate(
                BottomNavItem.FindFuel.screen_route,
                NavigateToStartDestination(navHostController)
            )

            preferencesManager.getFuelSiteForCodeGenerated()?.let {
                selectedBottomSheetView.value =
                    BottomSheetType.GET_FUEL_CODE_VIEW
                selectSite(it, null)
            }
        }
    }

    fun triggerExpiryDialog(show: Boolean) {
        showExpiryDlg.value = show
    }

    /**
     *  check for a saved fuel code
     *  start timer while it is valid, otherwise show the expiry dialog
     */
    fun checkForValidFuelCode() {

        // The expiry is in seconds. A future expiry starts the expiry timer, a past one shows the
        // dialog straight away, and a code or expiry of 0 does nothing.
        val fuelCode = preferencesManager.getFuelCode()

        if (fuelCode.code != 0 && fuelCode.expiry != 0) {
            if (Date(fuelCode.expiry * 1000L).compareTo(Date()) > 0) {
                startTimer()
            } else {
                triggerExpiryDialog(true)
            }
        }
    }

    fun startTimer() {

        val fuelCode = preferencesManager.getFuelCode()
        fuelCodeExpiryTimer?.cancel()
        // Milliseconds left are the expiry seconds times 1000 minus now. An expiry 90 s ahead
        // gives 90000, and onTick then fires about once per second.
        val timeRemaining = fuelCode.expiry * 1000L - System.currentTimeMillis()
        fuelCodeExpiryTimer = object : CountDownTimer(timeRemaining, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Set on every tick, so the flag stays true while time remains.
                _fuelCodeTimer.value = true
            }

            // The expiry dialog appears only if the stored code is still the one this timer
            // started with. A code that was cleared or replaced meanwhile shows no dialog, nor does
            // a timer started after the code was cleared (the shell restarts it on recomposition).
            override fun onFinish() {
                _fuelCodeTimer.value = false
                if (fuelCode.code != 0 && preferencesManager.getFuelCode().code == fuelCode.code) triggerExpiryDialog(true)
            }
        }
        fuelCodeExpiryTimer?.start()

    }

    /**
     * Stops only the expiry timer started by startTimer(); countDownTimer keeps running.
     */
    fun cancelTimer() {
        fuelCodeExpiryTimer?.cancel()
    }

    fun closeChangePayment() {
        // Returns from the payment list to the fuel-code view.
        selectedBottomSheetView.value =
            BottomSheetType.GET_FUEL_CODE_VIEW
    }

    fun openChangePayment() {
        // Hides payment setup and shows the payment list in the sheet.
        setPaymentSetupSheetHidden()
        selectedBottomSheetView.value =
            BottomSheetType.PAYMENT_LIST_VIEW
    }

    fun resetNewPaymentAdded() {
        hasExitedAddPayment.value = false
    }

    fun setEnteredAddPayment() {
        hasEnteredAddPayment.value = true
    }

    fun closeSearchView() {
        selectedBottomSheetView.value = BottomSheetType.LIST_VIEW
    }

    fun clearListView(isFocused: Boolean) {
        emptyView.value = isFocused
    }

    fun fetchRoutePath(listOfStops: List<DisplayAddress?>) {
        if (isActiveRoutingRequest) return

        isActiveRoutingRequest = true

        routeStopsList = listOfStops
        viewModelScope.launch {
            _showProgressDialog.value = true
            delay(100)

            var waypointsStr = ""
            // Waypoints are built only for two or more stops, as longitude,latitude pairs, and
            // stops without coordinates are skipped. Stops at latitude 40.0, longitude -75.0 and
            // latitude 41.0, longitude -74.0 give -75.0,40.0;-74.0,41.0; before the trailing
            // semicolon is cut.
            if (listOfStops.size > 1)
                for (item in listOfStops) {
                    if (item?.latLng?.latitude != null && item?.latLng?.longitude != null)
                        waypointsStr += "${item?.latLng?.longitude},${item?.latLng?.latitude};"
                }

            // A single stop, or stops without coordinates, leave the string empty. The flag and
            // spinner are reset here, so a later call is not blocked.
            if (waypointsStr.isEmpty()) {
                isActiveRoutingRequest = false
                _showProgressDialog.value = false
                return@launch
            }

            waypointsStr = waypointsStr.substring(0, waypointsStr.length - 1)

            routePathRepository.getRoutePath(
                waypointsStr,
                FetchRoutePathFlagIgnored,
                FetchRoutePathSuccessHandler(this@FindFuelScreenViewModel),
                FetchRoutePathErrorHandler(this@FindFuelScreenViewModel)
            )
        }
    }

    /**
     * Takes every nth point of the route and searches for fuel sites
     * near those points in batches, one request after another
     */
    internal fun searchAlongRoute(routeData: List<RoutePathModel>) {
        viewModelScope.launch(Dispatchers.IO) {
            _showProgressDialog.value = true

            val accumulatedSites = mutableListOf<FuelSite>()
            val batches = mutableListOf<List<LatLng>>()
            val startPoints = mutableListOf<LatLng>()

            // n is the sampling step from preferences, at least 1. With n = 3, the points at
            // indices 0, 3 and 6 of each coordinate list are kept.
            val n =
                max(preferencesManager.getLongPreference("nth_point_tuner_android"), 1L).toInt()
            routeData[0].geometry.coordinates.forEach { item ->
                item.forEachIndexed { i, it2 ->
                    if (i % n == 0) {
                        // Each coordinate is stored as longitude then latitude, hence the swapped
                        // indices.
                        startPoints.add(LatLng(it2[1], it2[0]))
                    }
                }
            }

            // The batch size is the stored value, but not less than 300. The counter starts at
            // that size and is checked before it is decremented. With 300, the first batch closes
            // after 301 points and each later one after 300, and leftover points form a final,
            // shorter batch.
            var pointsLimit = max(preferencesManager.getLongPreference("route_search_batch_size_android"), 300L).toInt()
            var i = pointsLimit
            var currentBatch = mutableListOf<LatLng>()

            for (latLng in startPoints) {
                currentBatch.add(latLng)
                if (i == 0) {
                    i = pointsLimit
                    batches.add(currentBatch)
                    currentBatch = mutableListOf()
                }
                i--
            }

            if (currentBatch.isNotEmpty()) {
                batches.add(currentBatch)
            }

            // Shared with the batch callbacks, which read them when each response arrives.
            val batchIndex = Ref.IntRef().apply { element = 1 }
            val accumulated = Ref.ObjectRef<MutableList<FuelSite>>().apply { element = accumulatedSites }

            // Remembers the first sampled point of the route.
            pointStart = startPoints[0]

            val maxItemCount = "5"
            // Every batch is sent in turn, and batchIndex advances after each send. The merger and
            // error handlers receive the full batch list along with the shared counter and site
            // list.
            for (internalBatch in batches) {
                locationRepository.routeSearch(
                    RouteSearchRequest(internalBatch, maxItemCount),
                    BatchFlagIgnorer,
                    BatchSiteMerger(this@FindFuelScreenViewModel, batches, batchIndex, accumulated),
                    BatchErrorHandler(this@FindFuelScreenViewModel, batches, batchIndex, accumulated)
                )
                batchIndex.element++
            }

            // Hides the spinner once all requests have been sent; checkForBatchComplete hides it
            // again after the last batch.
            _showProgressDialog.value = false
        }
    }

    /**
     * Acts only for the call whose batchNumber equals batchesSize, for example call 4 of 4.
     * Distances are measured from the route start, not from the device. When no sites were found,
     * the site list keeps its previous content while the map markers are cleared.
     */
    internal fun checkForBatchComplete(batchesSize: Int, batchNumber: Int, accumulatedSites: List<FuelSite>) {
        if (batchNumber == batchesSize) {
            viewModelScope.launch {
                val routeStartLocationPoint = getRouteStartPointLocation()
                if (accumulatedSites.isNotEmpty()) {
                    accumulatedSites.forEach { fuelSite ->
                        val distance: Double = fuelSite.calculateDistance(routeStartLocationPoint)
                        fuelSite.distance = distance
                    }
                    _fuelSiteItemList.value = accumulatedSites.sortedBy { it.distance }
                }
                _siteLocationMapItemList.value = accumulatedSites.map { site ->
                    MapClusterItem(site, 1f)
                }
                _showProgressDialog.value = false
            }
        }
    }

    fun launchRouteSearch(launch: Boolean) {
        launchRouteSearchIntent.value = launch
    }

    fun changeMapViewMode(mode: MapViewMode) {
        // Switching modes drops the route and both site lists, so nothing from the previous mode
        // stays on screen.
        selectedMapViewMode.value = mode
        routePathData.value = emptyList()
        _siteLocationMapItemList.value = emptyList()
        _fuelSiteItemList.value = emptyList()
    }

    /**
     * With two or more stops, this gives the first and second primary address lines joined by " >
     * ", using Current Location when the first stop has none. Otherwise it gives a single space.
     */
    fun getRouteStopsAddress() = if (routeStopsList.size > 1) {
        "${routeStopsList[0]?.addressPrimary ?: "Current Location"} > ${routeStopsList[1]?.addressPrimary}"
    } else " "

    /**
     * Measures the straight-line distance in meters from the site to every route point, sorts the
     * results and keeps the smallest. The factor converts meters to miles, so 1609.344 m shows as
     * 1.00. With no route, the previous value stays.
     */
    fun getDistanceFromNearestRoutePoint(siteLatitude: Double, siteLongitude: Double) {
        viewModelScope.launch {
            if (routePathData.value.isNotEmpty()) {
                val distanceList = mutableListOf<Double>()
                val siteLocationA = Location("siteLocationA").apply {
                    latitude = siteLatitude
                    longitude = siteLongitude
                }

                routePathData.value.forEach { point ->
                    val routePointB = Location("routeLocation").apply {
                        latitude = point.latitude
                        longitude = point.longitude
                    }
                    val distance = siteLocationA.distanceTo(routePointB).toDouble()

                    distanceList.add(distance)
                }

                distanceList.sort()
                // converting meter to miles
                val distanceMiles = distanceList[0] * 0.000621371192

                // rounding the value till 2 decimal
                distanceFromRoute.value = DecimalFormat("0.00").format(distanceMiles)
            }
        }
    }

    /**
     * Uses the first stop's coordinates when at least two stops exist. Otherwise, or when those
     * coordinates are missing, latitude and longitude stay at 0.0.
     */
    fun getRouteStartPointLocation(): Location {
        return Location("routeStartLocation").apply {
            if (routeStopsList.size > 1) {
                latitude = routeStopsList[0]?.latLng?.latitude ?: 0.0
                longitude = routeStopsList[0]?.latLng?.longitude ?: 0.0
            }
        }
    }

    /**
     *  Open points status bottom sheet
     */
    fun openPointsBottomSheet() {
        modalBottomSheet.value =
            ModalBottomSheetAction.POINTS_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    fun getLockedInPrice() {
        val code = preferencesManager.getFuelCode()
        // Reads the display price of the site saved by selectSite, or an empty string when there
        // is none.
        _priceLockedInAt.value = preferencesManager.getFuelSiteDetails()?.price?.displayPrice ?: ""
    }

    /**
     * Calculate remaining time to expire to display on the UI and start the timer
     */
    fun calculateRemainingTimeToExpire() {
        // The expiry is in seconds, so it is scaled to milliseconds. An expiry ten minutes ahead
        // sets timeToExpire to about 600000 and starts the countdown toward that moment.
        val code = preferencesManager.getFuelCode().expiry * 1000L
        val remainingTime = code - System.currentTimeMillis()
        _timeToExpire.value = remainingTime
        startTimer(code)
    }

    /**
     * This overload drives the milliseconds countdown in _timeToExpire (see ExpiryTimer) and is
     * separate from the public startTimer(). countDownTimer is lateinit, so pauseTimer must not run
     * before this has started it once.
     */
    private fun startTimer(targetTime: Long) {
        val currentTimeMillis = System.currentTimeMillis()
        val initialMillisInFuture = targetTime - currentTimeMillis
        // Marked running before the timer starts, so resumeTimer does not restart it. A previous
        // countdown is cancelled first, so only one updates timeToExpire.
        isTimerRunning = true
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        countDownTimer = ExpiryTimer(initialMillisInFuture, this)
        countDownTimer.start()
    }

    override fun onCleared() {
        // Cancels only if the timer was ever started, because reading an uninitialized lateinit
        // throws.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onCleared()
    }

    /*
     * Pause the timer
     *
     */
    fun pauseTimer() {
        countDownTimer.cancel()
        isTimerRunning = false
    }

    /*
     * Resume the timer
     *
     */
    fun resumeTimer() {
        // Recomputes from the stored expiry instead of continuing from the paused value, so time
        // spent paused is counted.
        if (!isTimerRunning)
            calculateRemainingTimeToExpire()
    }

    /**
     *  It will queries user information using the email
     * stores the carrier id and sets contact key of SalesForce with the first salesforceContactId
     * enables push notification
     */
    fun getUserForSFMContactKey() {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.getUserInformation(
                UserRequest(preferencesManager.userEmail),
                GetUserForSFMContactKeyFlagIgnored,
                SfmContactKeyUserHandler(this@FindFuelScreenViewModel),
                SfmContactKeyErrorIgnorer
            )
        }
    }

    /**
     * Does nothing when the id is null. Otherwise it clears the preference that asks for a
     * contact-key check after a new payment, sets the id as the SDK profile id and enables push
     * through the push module.
     */
    fun setSFMContactKey(salesforceContactId: String?) {
        SFMCSdk.requestSdk { sdkInterface ->
            sdkInterface.mp { pushModuleInterface ->
                if (salesforceContactId != null) {
                    preferencesManager.setCheckSFAfterNewPayment(false)
                    sdkInterface.identity.setProfileId(salesforceContactId)
                    pushModuleInterface.pushMessageManager.enablePush()
                }
            }
        }
    }

    fun checkIfHaveAskedForNotificationPermission(): Boolean {
        return preferencesManager.getHaveAskedForNotificationPermission()
    }

    fun markHaveAskedForNotificationPermission() {
        preferencesManager.setHaveAskedForNotificationPermission(true)
    }


    fun setMapMoved(value: Boolean) {
        mapMoved.value = value
    }

    fun closeFuelCodeDetailView(value: Boolean) {
        closeFuelCodeDetailView.value = value
    }

    fun dismissPreAuthDialog() {
        showPreAuthPrompt.value = false
    }

    /* when the user selects the custom gallon option */
    fun onCustomGallonSelection(index: Int) {
        customIndex = index
        openCustomView()
    }

    /**
     * Picking the custom entry only opens the custom-amount view; the selection and saved index
     * change later, in setAmountClick. For a preset, the old entry is unmarked and the new one
     * marked, the index is saved and the price recomputed. Moving from index 1 to 2 prices 300
     * gallons.
     */
    fun onGallonSelection(index: Int, gallons: Int) {
        val preAuthGallon = preAuthGallonList[previousIndex]
        val selectedPreAuthGallon = preAuthGallonList[index].copy(isSelected = true)
        if (selectedPreAuthGallon.customGallonsView) {
            onCustomGallonSelection(index)
        } else {
            preferencesManager.lastGallonsAmountIndex = index
            preAuthGallonList[previousIndex] = preAuthGallon.copy(isSelected = false)
            preAuthGallonList[index] = selectedPreAuthGallon.copy(isSelected = true)
            previousIndex = index
            preAuthAmountToDisplay.value = selectedClusterItem?.getPreAuthPrice(selectedPreAuthGallon.gallons)

            _preAuthGallonListFlow.value = preAuthGallonList
        }
    }

    /**
     * Loads the stored custom amount into the text field when one exists (not -1), then refreshes
     * the price for the current choice.
     */
    fun getPreAuthAmountToDisplay() {
        if (preferencesManager.customGallonsAmount != -1)
            customGallons.value = preferencesManager.customGallonsAmount.toString()
        preAuthAmountToDisplay.value = selectedClusterItem?.getPreAuthPrice(this.selectedGallonAmount())
    }

    fun displayInfoDialog(display: Boolean) {
        displayInfoDialog.value = display
    }

    /**
     * Returns the saved preset's gallons, or the stored custom amount when index 3 is saved and an
     * amount exists. Index 3 with no stored amount returns that entry's -1.
     */
    private fun selectedGallonAmount(): Int {
        var selectedAmount = preAuthGallonList[preferencesManager.lastGallonsAmountIndex].gallons
        if (preferencesManager.customGallonsAmount != -1 && preferencesManager.lastGallonsAmountIndex == 3)
            selectedAmount = preferencesManager.customGallonsAmount

        return selectedAmount
    }

    fun openCustomView() {
        selectedBottomSheetView.value =
            BottomSheetType.GET_CUSTOM_AMOUNT_VIEW
    }

    fun openCustomAmountView() {
        modalBottomSheet.value = ModalBottomSheetAction.CUSTOM_AMOUNT_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Expanded
    }

    fun cancelCustomPaymentView() {
        selectedBottomSheetView.value =
            BottomSheetType.GET_FUEL_CODE_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    /**
     * Digits are stripped from the input first. Values from 50 to 300 inclusive are accepted:
     * above 300 sets gallonsAboveMaxError, below 50 sets gallonsBelowMinError.
     */
    fun validateCustomGallons(value: String) {
        val customGallonsAmount = value.onlyNumbers()
        // Empty input becomes 0 and lands in the below-minimum branch. Digits too long for an Int,
        // such as 99999999999, become Int.MAX_VALUE and land above the maximum.
        val parsedAmount = customGallonsAmount.toIntOrNull()
            ?: if (customGallonsAmount.isEmpty()) 0 else Int.MAX_VALUE
        when {
            parsedAmount > GallonsLimits.MAX_GALLONS -> {
                isError.value = true
                gallonsAboveMaxError.value = true
                gallonsBelowMinError.value = false
                enableSetAmountBtn.value = false
            }

            parsedAmount < GallonsLimits.MIN_GALLONS -> {
                isError.value = true
                gallonsAboveMaxError.value = false
                gallonsBelowMinError.value = true
                enableSetAmountBtn.value = false
            }

            else -> {
                isError.value = false
                gallonsAboveMaxError.value = false
                gallonsBelowMinError.value = false
                enableSetAmountBtn.value = true
                // Only accepted values reach customGallons, so rejected input leaves the last
                // accepted text in place.
                customGallons.value = customGallonsAmount
            }
        }
    }

    /**
     * Commits the custom choice. The custom index becomes both the saved and the current index,
     * and its entry is marked selected as a custom view. The amount from customGallons is stored
     * and priced, and the sheet returns to the code view.
     */
    fun setAmountClick() {
        preferencesManager.lastGallonsAmountIndex = customIndex
        preAuthGallonList[previousIndex] = preAuthGallonList[previousIndex].copy(isSelected = false)
        previousIndex = customIndex
        val selectedGallon = preAuthGallonList[preferencesManager.lastGallonsAmountIndex]
        preAuthGallonList[preferencesManager.lastGallonsAmountIndex] = selectedGallon.copy(
            isSelected = true,
            customGallonsView = true
        )

        preferencesManager.customGallonsAmount = Integer.parseInt(customGallons.value)
        preAuthAmountToDisplay.value = selectedClusterItem?.getPreAuthPrice(Integer.parseInt(customGallons.value))
        _preAuthGallonListFlow.value = preAuthGallonList
        selectedBottomSheetView.value =
            BottomSheetType.GET_FUEL_CODE_VIEW
        modalBottomSheetState.value = ModalBottomSheetValue.Hidden
    }

    fun setListIfCustomGallonsAvailable() {
        // Publishes the current pre-auth list as it stands.
        _preAuthGallonListFlow.value = preAuthGallonList
    }

    private fun handleError(errorEntity: ResponseError) {
    }

    override fun handleAction(action: UIAction) {
        // Not implemented
    }

    fun setPaymentSetupSheetHidden() {
        hasEnteredPaymentSetup.value = false
    }
}
