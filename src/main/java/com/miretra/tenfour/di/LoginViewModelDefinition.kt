/*
 * Produces a LoginViewModel for Koin from four dependencies resolved in the requesting scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.utils.OktaHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition: Function2<Scope, ParametersHolder, LoginViewModel> {
	/**
	 * CreateAccountViewModelDefinition requests the same unqualified CryptographyManager and
	 * PreferencesManager bindings. Whether the two view models share instances therefore depends
	 * on how those types are registered.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): LoginViewModel =
		LoginViewModel(
			scope.get(UserRepository::class, null, null),
			scope.get(CryptographyManager::class, null, null),
			scope.get(PreferencesManager::class, null, null),
			scope.get(OktaHelper::class, null, null)
		)
}
