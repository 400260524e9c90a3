/*
 * Draws one amenity icon in a lazy grid cell. The amenity name at the given index is passed to the
 * view model, which returns a drawable resource id. An image is drawn only when that id is
 * positive, so a cell can be left empty.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FuelSiteAmenityItem(private val items: List<String>, private val model: FindFuelScreenViewModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {

            // The index must lie within items, or get throws IndexOutOfBoundsException.
            val amenityName = items.get(index)
            val amenity = model.getAmenityDrawableId(amenityName)
            // Amenities without a known drawable are not shown
            if(amenity>0) {
                // ContentScale.Fit keeps the icon's aspect ratio inside a fixed 60 by 48 dp box.
                Image(
                    painterResource(id = amenity), "amenity icon", Modifier
                        .width(60.dp)
                        .height(48.dp), contentScale = ContentScale.Fit
                )
            }
    }
}
