package com.miretra.tenfour.ui.findfuel.viewmodel

import androidx.navigation.PopUpToBuilder

/**
 * Pop-up-to configuration that saves the popped destinations' state.
 */
internal object PopUpToSaveState : (PopUpToBuilder) -> Unit {

    override fun invoke(builder: PopUpToBuilder) {
        // Saved state lets restoreState bring the popped destinations back later.
        builder.saveState = true
    }
}
