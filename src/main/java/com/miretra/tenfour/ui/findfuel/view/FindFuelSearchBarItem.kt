/*
 * Builds one row of a lazy list from the autocomplete prediction at the given index, turning its
 * place id and primary and secondary text into a DisplayAddress for searchPlacesListItem. A click
 * is handled by FindFuelAtPlaceAction, which gets the same view model, index and prediction.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FindFuelSearchBarItem (
    private val items: List<AutocompletePrediction>,
    private val findFuelScreenViewModel: FindFuelScreenViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be a valid position in items, or List.get throws
        // IndexOutOfBoundsException.
        val item = items[index]
        searchPlacesListItem(
            iconResource = -1,
            address = DisplayAddress(
                item.placeId,
                item.getPrimaryText(null).toString(),
                item.getSecondaryText(null).toString(),
                null
            ),
            isHistory = false,
            boundsArray = findFuelScreenViewModel.siteSearchText,
            onClick = FindFuelAtPlaceAction(findFuelScreenViewModel, index, item)
        )
    }
}
