package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Clears the search text held by the view model and by [searchText], then clears the list view.
 */
internal class ClearSearchAction(
    private val findFuelScreenViewModel : FindFuelScreenViewModel,
    private val searchText: MutableState<String>
) : Function0<Unit> {
    /**
     * Only the view model's copy and the composable state hold search text, so both are emptied or
     * the field and the model would disagree.
     */
    override fun invoke() {
        /*
        Clear the text and the list view
         */
        findFuelScreenViewModel.siteSearchText = ""
        searchText.value = ""
        findFuelScreenViewModel.clearListView(true)
    }
}
