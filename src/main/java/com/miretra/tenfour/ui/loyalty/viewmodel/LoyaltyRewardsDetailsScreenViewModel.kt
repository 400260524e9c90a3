/*
 * A Hilt-injected view model that gives a loyalty screen read access to LoyaltyManager's data as a
 * StateFlow, and hands load and progress-bar requests straight to that same manager.
 */
package com.miretra.tenfour.ui.loyalty.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.ui.loyalty.LoyaltyDetailsState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class LoyaltyRewardsDetailsScreenViewModel @Inject constructor(val preferencesManager: PreferencesManager,
                                                               private val loyaltyManager: LoyaltyManager):
    BaseViewModel<LoyaltyDetailsState>(LoyaltyDetailsState("")) {

    override fun handleAction(uiAction: UIAction) {
        TODO("Not yet implemented")
    }

    /**
     * asStateFlow wraps the manager's mutable flow, so the screen sees each update the manager
     * publishes but cannot write to it.
     */
    val loyaltyUIData: StateFlow<LoyaltyUIData> = loyaltyManager.loyaltyData.asStateFlow()
    fun getLoyaltyDataFromAPI () {
        // The callback does nothing, so the screen must observe loyaltyUIData to see loaded data.
        loyaltyManager.getLoyaltyDataFromAPI { }
    }

    fun getProgressBarPoints(): List<Int> {
        return loyaltyManager.getLoyaltyProgressBarPointsArray()
    }
}
