/*
 * Wraps a modal bottom sheet's hide call as a suspend function value that takes a coroutine scope.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

@ExperimentalMaterialApi
internal class BottomNavHideSheet(private val sheetState: ModalBottomSheetState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The scope argument is ignored, and the caller stays suspended until the sheet finishes
        // hiding.
        sheetState.hide()
    }
}
