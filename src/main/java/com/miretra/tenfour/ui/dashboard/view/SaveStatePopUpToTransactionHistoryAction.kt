/*
 * Pop-up-to options block that only asks navigation to save the state of popped destinations.
 */
package com.miretra.tenfour.ui.dashboard.view

import androidx.navigation.PopUpToBuilder

internal object SaveStatePopUpToTransactionHistoryAction : (PopUpToBuilder) -> Unit {
  override fun invoke(popUpToBuilder: PopUpToBuilder) {
    popUpToBuilder.saveState = true
  }
}
