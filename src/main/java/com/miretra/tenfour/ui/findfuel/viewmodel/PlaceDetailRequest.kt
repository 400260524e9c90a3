package com.miretra.tenfour.ui.findfuel.viewmodel

import android.location.Location

import com.google.android.libraries.places.api.model.Place
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType

/**
 * Resolves a selected autocomplete [place]: persists it as a recent
 * address under the signed-in user, and — when [applyToSearch] —
 * uses the place's lat/lng as the current location, drives the
 * location fetch, fills the search field label, and opens the list
 * view.
 */
internal suspend fun FindFuelScreenViewModel.requestPlaceDetail(
    place: Place, applyToSearch: Boolean
) {
    // Throws if no user id is stored, so a signed-in user is required.
    val userId = preferencesManager.getUserId()!!
    // The address is saved even when applyToSearch is false.
    val recentAddress = placesAutocompleteService.saveRecentAddress(userId, place)
    if (applyToSearch) {
        // A place without lat/lng is saved but leaves the search unchanged.
        place.latLng?.let { placeLatLng ->
            getFuelSiteLocation(placeLatLng, true)
            // The provider string is only a label; only latitude and longitude are set.
            val location = Location("search_location").apply {
                latitude = placeLatLng.latitude
                longitude = placeLatLng.longitude
            }
            currentLocation.value = location
            search_text_label.value = recentAddress.addressPrimary
            selectedBottomSheetView.value = BottomSheetType.LIST_VIEW
        }
    }
}
