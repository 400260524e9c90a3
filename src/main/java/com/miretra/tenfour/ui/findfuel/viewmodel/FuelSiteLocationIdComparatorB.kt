package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.ui.findfuel.data.MapClusterItem

/**
 * Orders map cluster items by their fuel site's numeric location id.
 */
class FuelSiteLocationIdComparatorB : Comparator<MapClusterItem> {

    /**
     * Equal location ids compare as 0; a null id, if allowed, sorts first.
     */
    override fun compare(a: MapClusterItem, b: MapClusterItem): Int =
        compareValues(a.fuelSite.locationId, b.fuelSite.locationId)
}
