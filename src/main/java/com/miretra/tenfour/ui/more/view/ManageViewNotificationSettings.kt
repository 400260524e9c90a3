package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view lambda
fun ManageViewNotificationSettings(
    viewModel: MoreViewModel,
    context: Context
): (point: Int) -> Unit = {
    viewModel.openAppNotificationSettings(context)
}
