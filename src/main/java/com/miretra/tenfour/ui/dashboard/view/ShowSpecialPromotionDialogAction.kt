/*
 * No-argument callback that raises the view model's shouldShowSpecialPromotionDialog flag by
 * setting its value to true.
 */
package com.miretra.tenfour.ui.dashboard.view

import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel

internal class ShowSpecialPromotionDialogAction(
  val dashboardViewModel: DashboardViewModel
) : () -> Unit {
  override fun invoke() {
    dashboardViewModel.shouldShowSpecialPromotionDialog.value = true
  }
}
