/*
 * Keeps the state for planning a route between two stops, which sit in two slots, and for the
 * screen navigation around it. Assigning any of the three search-text properties asks the
 * autocomplete service for address predictions, which are then read back through placesList.
 * Picking a prediction loads the place details, saves the place as a recent address for the
 * current user and fills a slot. The search button is enabled once both slots hold coordinates.
 * The navigation flows tell the UI which sub-screen to show, with which icon, title and slot
 * index.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.data.SearchState
import com.miretra.tenfour.utils.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Suppress("Unchecked_cast", "unused")
class RouteViewModel(
  private val recentAddressesRepository: RecentAddressRepository,
  private val placesAutocompleteService: PlacesAutocompleteService,
  val preferencesManager: PreferencesManager
) : ViewModel() {

  private var placesClient: PlacesClient? = null

  private var token: AutocompleteSessionToken? = null

  private var _startLocationText: String? = ""
  private var _destinationLocationText: String? = ""

  /**
   * navigateToRoutePath sets the path last, so a collector that reacts to the path finds the icon,
   * text and index already updated.
   */
  val navigateToRouteElementPath = MutableStateFlow("")
  val navigateToRouteElementIndex = MutableStateFlow(0)
  val navigateToRouteElementPaint = MutableStateFlow(R.drawable.ic_current_location)
  val navigateToRouteElementString = MutableStateFlow(R.string.current_location)

  val searchRouteButtonClick = MutableStateFlow(false)

  val cancelRouteButtonClick = MutableStateFlow(false)

  val enableSearchRouteButton = MutableStateFlow(false)

  val closeRouteSearch = MutableLiveData(false)

  /**
   * Always two entries, and null marks an empty slot.
   */
  val routeStops = MutableStateFlow<List<DisplayAddress?>>(listOf(null, null))
  /**
   * This list holds the stops by slot, 0 and 1, and routeStops is rebuilt from it on every add.
   * reverseItems reverses both lists, so the next add keeps the swapped order.
   */
  private val routeStopsList = mutableListOf<DisplayAddress?>(null, null)

  /**
   * Starts at HISTORY; placesSearch moves it to SEARCHING after a request, and nothing in this
   * class sets it back.
   */
  val shouldBeginPlacesEvent =
    MutableStateFlow(SearchState.HISTORY)

  fun initializePredictiveAddressSearch(client: PlacesClient) {
    token = AutocompleteSessionToken.newInstance()
    placesClient = client
  }

  var currentLocation = MutableStateFlow(LocationUtils.getDefaultLocation())

  /**
   * Read once at construction; the !! throws if no user id is stored.
   */
  var addresses =
    recentAddressesRepository.getAddressesFromRoom(preferencesManager.getUserId()!!)

  /**
   * Each assignment runs placesSearch, so typing into a bound field can start a request per
   * keystroke.
   */
  var siteSearchText: String? = ""
    set(searchString) {
      field = searchString
      placesSearch(searchString)
    }

  var startLocationText: String
    get() = _startLocationText ?: ""
    set(searchString) {
      _startLocationText = searchString
      placesSearch(searchString)
    }

  var destinationLocationText: String
    get() = _destinationLocationText ?: ""
    set(searchString) {
      _destinationLocationText = searchString
      placesSearch(searchString)
    }

  fun closeRouteSearch() {
    closeRouteSearch.postValue(true)
  }

  /**
   * index must be 0 or 1, or the list access throws. For example, a start with coordinates and an
   * empty destination give a count of 1 and leave the button as it is; adding the destination
   * makes the count 2 and enables it.
   */
  fun addRouteStopAtIndex(place: DisplayAddress?, index: Int) {
    routeStopsList[index] = place
    routeStops.value = listOf(routeStopsList[0], routeStopsList[1])
    val routeRequiredStops = routeStops.value.count { it?.latLng != null }
    if (routeRequiredStops == 2) {
      enableSearchRouteButton.value = true
    }
  }

  fun addRouteAndReturn(place: DisplayAddress, index: Int) {
    addRouteStopAtIndex(place, index)
    navigateBackToStartRouteSearch()
  }

  /**
   * Uses the latest currentLocation value, which stays the default location until
   * getCurrentLocation delivers a fix.
   */
  fun addCurrentLocationAtIndex(index: Int) {
    currentLocation?.let {
      addRouteStopAtIndex(
        DisplayAddress(null, "Current location", "", LatLng(it.value.latitude, it.value.longitude)), index
      )
      navigateBackToStartRouteSearch()
    }
  }

  fun navigateToRoutePath(path: String, icon: Int, text: Int, itemIndex: Int) {
    navigateToRouteElementPaint.value = icon
    navigateToRouteElementString.value = text
    navigateToRouteElementIndex.value = itemIndex
    navigateToRouteElementPath.value = path
  }

  /**
   * Returns to the initial route screen, with a back-arrow icon and slot index 0.
   */
  fun navigateBackToStartRouteSearch() {
    navigateToRouteElementPath.value = "init_route_screen"
    navigateToRouteElementPaint.value = com.google.android.material.R.drawable.ic_arrow_back_black_24
    navigateToRouteElementString.value = R.string.plan_route
    navigateToRouteElementIndex.value = 0
  }

  private fun placesSearch(searchText: String?) {
    // Text shorter than three characters is ignored: "ab" does nothing, "abc" starts a request.
    // Each qualifying call starts its own coroutine and earlier ones are not cancelled, so "abc"
    // followed by "abcd" gives two requests, each after 300 ms.
    if (!(searchText == null || searchText.length < 3)) {
      viewModelScope.launch(Dispatchers.IO) {
        // short delay before requesting predictions
        delay(300)
        placesAutocompleteService.requestAddressPrediction(searchText ?: "")
        shouldBeginPlacesEvent.value = SearchState.SEARCHING
      }
    }
  }

  fun requestPlaceDetail(placesId: String, index: Int) {
    // The callback moves work onto viewModelScope. The address is saved before the slot is filled,
    // and requireNotNull throws if the place has no address. Each component field takes the first
    // component whose types include the given type, or null if none does.
    placesAutocompleteService.requestPlaceDetail(placesId) { place ->
      viewModelScope.launch {
        placesAutocompleteService.saveRecentAddress(preferencesManager.getUserId()!!, place)
        addRouteStopAtIndex(
          DisplayAddress(
            null,
            requireNotNull(place.address),
            "",
            place.latLng,
            (place.addressComponents?.asList()?.firstOrNull { it.types.contains(LOCALITY) })?.name,
            (place.addressComponents?.asList()?.firstOrNull { it.types.contains(ADMINISTRATIVE_AREA_LEVEL_1) })?.shortName,
            (place.addressComponents?.asList()?.firstOrNull { it.types.contains(POSTAL_CODE) })?.name
          ), index
        )
      }
    }
  }

  /**
   * If location permission is missing, the SecurityException is swallowed and currentLocation
   * keeps its previous value.
   */
  fun getCurrentLocation(fusedLocationProviderClient: FusedLocationProviderClient) {
    try {
      LocationUtils.requestLocationResultCallback(fusedLocationProviderClient) {
        if (it.lastLocation != null) {
          currentLocation.value = it.lastLocation!!
        }
      }
    } catch (se: SecurityException) {
      // ignored when location permission is missing
    }
  }

  fun reverseItems() {
    routeStopsList.reverse()
    routeStops.value = routeStops.value.reversed()
  }

  /**
   * Gives direct access to the service's prediction list.
   */
  val placesList: StateFlow<List<AutocompletePrediction>>
    get() = placesAutocompleteService.placesList
}

/**
 * Type strings used to pick city, state and postal code out of a place's address components.
 */
private const val LOCALITY = "locality"
private const val ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1"
private const val POSTAL_CODE = "postal_code"
