/*
 * Maps an amenity string to itself, typed as Any, unchanged.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object FuelSiteAmenityIdentity : (String) -> Any {
    override fun invoke(it: String): Any = it
}
