package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view action lambda
fun ManageViewNotificationSettingsAction(
    viewModel: MoreViewModel,
    context: Context
): () -> Unit = {
    viewModel.openAppNotificationSettings(context)
}
