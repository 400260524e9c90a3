/*
 * Creates a SplashViewModel for Koin by resolving the preferences manager and the user repository
 * from the requesting scope and passing them in that order.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition: Function2<Scope, ParametersHolder, SplashViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): SplashViewModel =
		SplashViewModel(
			scope.get(PreferencesManager::class, null, null),
			scope.get(UserRepository::class, null, null)
		)
}
