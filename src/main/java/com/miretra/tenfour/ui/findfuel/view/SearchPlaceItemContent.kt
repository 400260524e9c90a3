/*
 * Turns a stored recent address into a display address and renders it as a search row whose click
 * starts a fuel search there.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.LatLng
import com.miretra.tenfour.persistence.model.RecentAddress
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Shows a recent address item in the search list.
 */
class SearchPlaceItemContent(private val items: List<Any>,
                             private val findFuelScreenViewModel : FindFuelScreenViewModel) {

    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // Any item that is not a RecentAddress throws ClassCastException here.
        val address = items[i] as RecentAddress
        // Copies both address lines, leaves the first field null and builds a LatLng from the
        // stored coordinates.
        val location = DisplayAddress(
            null,
            address.addressPrimary,
            address.addressSecondary,
            LatLng(address.latitude,address.longitude))

        // The click action gets the same DisplayAddress the row shows.
        searchPlacesListItem(-1, location, true, null,
            FindFuelAtAddressAction(findFuelScreenViewModel,location))

    }
}
