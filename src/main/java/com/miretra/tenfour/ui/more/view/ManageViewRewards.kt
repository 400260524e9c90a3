package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view lambda
fun ManageViewRewards(
    viewModel: MoreViewModel,
    context: Context
): () -> Unit = {
    viewModel.launchRewardsDetailsScreen(context)
    AnalyticsManager.sendRewardsBtnClickEvent()
}
