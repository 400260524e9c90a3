/*
 * An action that, each time it is called, asks the held view model to launch a route search with
 * true.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FindFuelRouteSearchAction(
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        findFuelScreenViewModel.launchRouteSearch(true)
    }
}
