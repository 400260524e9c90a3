package com.miretra.tenfour.ui.more.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view lambda
fun ManageViewBiometrics(
    viewModel: MoreViewModel,
    switchCheckedState: MutableState<Boolean>
): (status: Boolean) -> Unit = {
    switchCheckedState.value = it
    viewModel.setBiometricsValue(it)
    AnalyticsManager.sendFingerPrintToggleClickEvent()
}
