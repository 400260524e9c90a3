/*
 * Creates a CreateAccountViewModel for Koin by pulling six dependencies from the requesting scope
 * and passing them by position.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.utils.OktaHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAccountViewModelDefinition: Function2<Scope, ParametersHolder, CreateAccountViewModel> {
	/**
	 * Arguments are matched by position, so a change to the constructor's parameter list must be
	 * mirrored here in the same order. Each argument is resolved with no qualifier and no
	 * parameters.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): CreateAccountViewModel =
		CreateAccountViewModel(
			scope.get(PreferencesManager::class, null, null),
			scope.get(CryptographyManager::class, null, null),
			scope.get(OktaHelper::class, null, null),
			scope.get(UserRepository::class, null, null),
			scope.get(LoyaltyRepository::class, null, null),
			scope.get(LoyaltyManager::class, null, null)
		)
}
