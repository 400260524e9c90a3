/*
 * Draws the lazy-list row at an index as a fuel site list item, with the view model as its
 * listener.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

class FindFuelItemContent(
    private val items: List<Any?>,
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each cast throws if the item is not a FuelSite or the view model is not a
        // FuelSiteItemListener.
        fuelSiteListItem(items[index] as FuelSite, findFuelScreenViewModel as FuelSiteItemListener)
    }
}
