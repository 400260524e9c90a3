/*
 * Wraps the view model's deselectSite call as a suspend function of a coroutine scope, so it fits
 * where such an action is expected.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import kotlinx.coroutines.CoroutineScope

internal class FuelSiteDeselectAction(private val findFuelScreenViewModel: FindFuelScreenViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        findFuelScreenViewModel.deselectSite()
    }
}
