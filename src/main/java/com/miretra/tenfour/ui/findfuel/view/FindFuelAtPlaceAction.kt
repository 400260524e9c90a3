/*
 * Binds a list index and an autocomplete prediction into a no-argument callback for the view
 * model's place lookup.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FindFuelAtPlaceAction(
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
    private val index: Int,
    private val placeDetails: AutocompletePrediction
) : Function0<Unit> {
    override fun invoke() {
        // Only the prediction's place ID goes on, with the index.
        findFuelScreenViewModel.findFuelAtPlace(
            index,
            placeDetails.placeId
        )
    }
}
