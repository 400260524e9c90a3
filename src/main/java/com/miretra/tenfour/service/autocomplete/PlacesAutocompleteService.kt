/*
 * Wraps PlacesClient for address search and exposes the results as state. requestAddressPrediction
 * publishes US-only predictions to placesList, and clearPlaceList empties it. requestPlaceDetail
 * turns a chosen place ID into a Place with its address, components and coordinates.
 * saveRecentAddress splits that Place into two display lines and stores the result through the
 * repository. Every prediction request reuses the one session token created with the instance.
 */
package com.miretra.tenfour.service.autocomplete

import android.util.Log
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.miretra.tenfour.persistence.model.RecentAddress
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlacesAutocompleteService(
    private val placesClient: PlacesClient,
    private val recentAddressRepository: RecentAddressRepository
) {

    private val _placesList = MutableStateFlow<List<AutocompletePrediction>>(emptyList())
    val placesList: StateFlow<List<AutocompletePrediction>> = _placesList
    /**
     * Created once per service instance and never reassigned here, so every query made by this
     * instance shares one session.
     */
    private var token: AutocompleteSessionToken? = AutocompleteSessionToken.newInstance()

    fun requestAddressPrediction(searchFor: String) {
        token?.apply {
            val autocompleteFilter = FindAutocompletePredictionsRequest.builder()
                .setCountries("US")
                .setSessionToken(token)
                .setQuery(searchFor)
                .build()

            val task = placesClient.findAutocompletePredictions(autocompleteFilter)
            // The results arrive asynchronously, and each success replaces the whole list. A
            // failure empties the list so old suggestions do not stay on screen.
            task.addOnSuccessListener {
                _placesList.value = it.autocompletePredictions
            }.addOnFailureListener {
                Log.e(PlacesAutocompleteService::class.simpleName, "Error fetching places: $it")
                _placesList.value = emptyList()
            }
        }
    }

    fun requestPlaceDetail(placesId: String, onSuccess: (Place) -> Unit) {
        // Only these three fields are requested, so the other getters on the returned Place are
        // not filled.
        val fields = mutableListOf(Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG)
        val fetchPlaceRequest = FetchPlaceRequest.builder(placesId, fields).build()

        // onSuccess runs only when the fetch task succeeds.
        placesClient.fetchPlace(fetchPlaceRequest).addOnCompleteListener {
            if (it.isSuccessful) {
                val place = it.result.place
                onSuccess(place!!)
            }
        }
    }

    suspend fun saveRecentAddress(userId: String, place: Place): RecentAddress {
        val addressComponents = place.addressComponents?.asList()

        // The inner find returns the type string only when it is present, so each lookup picks the
        // first component that has that type.
        val houseNumber = addressComponents?.find { addressComponent ->
            val type = addressComponent.types.find { it == "street_number" }
            type.isNullOrEmpty().not()
        }?.name.orEmpty()

        val route = addressComponents?.find { addressComponent ->
            val type = addressComponent.types.find { it == "route" }
            type.isNullOrEmpty().not()
        }?.name?.plus(" ").orEmpty()

        val city = addressComponents?.find { addressComponent ->
            val type = addressComponent.types.find { it == "locality" }
            type.isNullOrEmpty().not()
        }

        val state = addressComponents?.find { addressComponent ->
            val type = addressComponent.types.find { it == "administrative_area_level_1" }
            type.isNullOrEmpty().not()
        }

        val postalCode = addressComponents?.find { addressComponent ->
            val type = addressComponent.types.find { it == "postal_code" }
            type.isNullOrEmpty().not()
        }

        val cityName = city?.name?.plus(",").orEmpty()
        val stateShortName = state?.shortName?.plus(" ").orEmpty()
        val postalCodeName = postalCode?.name?.plus(" ").orEmpty()

        // For example, the parts 123, Main St, Springfield, IL and 62701 give "123 Main St" here
        // and "Springfield, IL 62701" on the next line. trim removes the stray spaces left when a
        // part is missing or when route ends in its appended space.
        val addressLine1 = "$houseNumber $route".trim()
        val addressLine2 = "$cityName $stateShortName$postalCodeName".trim()
        // If the place has no coordinates, 0.0 is stored for both latitude and longitude.
        val latitude = place.latLng?.latitude ?: 0.0
        val longitude = place.latLng?.longitude ?: 0.0

        val address = RecentAddress(
            id = 0,
            userId = userId,
            addressPrimary = addressLine1,
            addressSecondary = addressLine2,
            latitude = latitude,
            longitude = longitude
        )

        recentAddressRepository.addAddressToRoom(address)

        return address

    }

    fun clearPlaceList() {
        // Collectors of placesList receive an empty list.
        _placesList.value = emptyList()
    }
}
