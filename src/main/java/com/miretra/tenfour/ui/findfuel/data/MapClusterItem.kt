/*
 * Wraps a FuelSite so the Maps clustering library can read its position, title, snippet and
 * z-index.
 */
package com.miretra.tenfour.ui.findfuel.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.miretra.tenfour.datamodel.response.locations.FuelSite

/**
 * Equality and hashing use only fuelSite and indexValue, so isSelected never affects them.
 */
data class MapClusterItem(val fuelSite: FuelSite, val indexValue: Float?) : ClusterItem {
    /**
     * Compose state, so composables reading it recompose on change.
     */
    var isSelected: MutableState<Boolean> = mutableStateOf(false)

    override fun getPosition(): LatLng {
        return fuelSite.position
    }

    val brandLogoURL: String
        get() = fuelSite.logoUrl()

    val itemFuelPrice: String
        get() = fuelSite.price.displayPrice

    override fun getTitle(): String? {
        return fuelSite.nonNullName
    }

    override fun getSnippet(): String? {
        // A null city gives an empty snippet.
        return fuelSite.city ?: ""
    }

    override fun getZIndex(): Float? {
        return indexValue
    }

}
