/*
 * Creates a LoyaltyRewardsDetailsScreenViewModel for Koin with two scope-resolved inputs, the
 * preferences manager and the loyalty manager, passed in that constructor order.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyRewardsDetailsScreenViewModelDefinition: Function2<Scope, ParametersHolder, LoyaltyRewardsDetailsScreenViewModel> {
	/**
	 * Nothing here caches the result, so each invocation builds a fresh view model object.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): LoyaltyRewardsDetailsScreenViewModel =
		LoyaltyRewardsDetailsScreenViewModel(
			scope.get(PreferencesManager::class, null, null),
			scope.get(LoyaltyManager::class, null, null)
		)
}
