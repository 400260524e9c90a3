/*
 * Draws the lazy-list row at an index as a PreAuthGallon item view, passing along the cell width
 * and view model.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.miretra.tenfour.ui.findfuel.data.PreAuthGallon
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

class ConfirmPaymentItemContent(
    private val items: List<Any?>,
    private val cellWidth: Int,
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at index is not a PreAuthGallon; scope goes unused.
        PreAuthGallonItemView(items[index] as PreAuthGallon, cellWidth, findFuelScreenViewModel)
    }
}
