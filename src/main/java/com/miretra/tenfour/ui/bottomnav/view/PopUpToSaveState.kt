/*
 * Sets the pop-up option that saves state, so the popped tabs can be restored later.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.navigation.PopUpToBuilder

internal object PopUpToSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.saveState = true
    }
}
