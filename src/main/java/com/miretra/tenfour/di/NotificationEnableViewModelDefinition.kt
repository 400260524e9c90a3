/*
 * Tells Koin how to make a NotificationEnableViewModel. Its constructor takes no arguments, so
 * nothing is resolved from the scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.ui.notification.viewmodel.NotificationEnableViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationEnableViewModelDefinition: Function2<Scope, ParametersHolder, NotificationEnableViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationEnableViewModel =
		NotificationEnableViewModel()
}
