/*
 * Gives Koin a way to create a CreateDriverProfileViewModel. The view model takes no dependencies,
 * so nothing is resolved from the scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.ui.createdriverprofile.viewmodel.CreateDriverProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateDriverProfileViewModelDefinition: Function2<Scope, ParametersHolder, CreateDriverProfileViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): CreateDriverProfileViewModel =
		CreateDriverProfileViewModel()
}
