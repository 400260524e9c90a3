/*
 * Callbacks that start a fuel search from an address, or from a list index and place id.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.data.DisplayAddress

interface PlacesItemListener {
    fun findFuelAtAddress(placesId: DisplayAddress)

    fun findFuelAtPlace(index: Int, placesId: String)
}
