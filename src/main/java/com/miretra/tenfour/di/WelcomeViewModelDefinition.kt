/*
 * Creates a WelcomeViewModel for Koin with its single dependency, the preferences manager, taken
 * from the requesting scope through an unqualified lookup.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.welcome.viewmodel.WelcomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WelcomeViewModelDefinition: Function2<Scope, ParametersHolder, WelcomeViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): WelcomeViewModel =
		WelcomeViewModel(
			scope.get(PreferencesManager::class, null, null)
		)
}
