/*
 * Pop-up-to options block whose only setting is saveState, turned on for popped destinations.
 */
package com.miretra.tenfour.ui.dashboard.view

import androidx.navigation.PopUpToBuilder

internal object SaveStatePopUpToFindFuelAction : (PopUpToBuilder) -> Unit {
  override fun invoke(popUpToBuilder: PopUpToBuilder) {
    popUpToBuilder.saveState = true
  }
}
