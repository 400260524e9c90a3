/*
 * Supplies Koin with a ResetPasswordViewModel built from the user repository and the preferences
 * manager, both resolved from the requesting scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.resetpassword.ResetPasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResetPasswordViewModelDefinition: Function2<Scope, ParametersHolder, ResetPasswordViewModel> {
	/**
	 * UserRepository is passed before PreferencesManager, which is the reverse of the order
	 * SplashViewModel takes.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): ResetPasswordViewModel =
		ResetPasswordViewModel(
			scope.get(UserRepository::class, null, null),
			scope.get(PreferencesManager::class, null, null)
		)
}
