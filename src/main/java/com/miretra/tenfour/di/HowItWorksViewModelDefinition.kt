/*
 * Lets Koin construct a HowItWorksViewModel directly, because its constructor needs no services
 * from the scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.ui.howitworks.viewmodel.HowItWorksViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HowItWorksViewModelDefinition: Function2<Scope, ParametersHolder, HowItWorksViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): HowItWorksViewModel =
		HowItWorksViewModel()
}
