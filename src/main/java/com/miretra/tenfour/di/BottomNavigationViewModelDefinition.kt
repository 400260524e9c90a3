/*
 * Supplies Koin with a BottomNavigationViewModel by resolving its six collaborators from the
 * requesting scope and passing them to the constructor in its declared order.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BottomNavigationViewModelDefinition: Function2<Scope, ParametersHolder, BottomNavigationViewModel> {
	/**
	 * Each lookup asks for the unqualified binding and passes no parameters. If one of these types
	 * has no such definition in a loaded module, Koin throws and no view model is built.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): BottomNavigationViewModel =
		BottomNavigationViewModel(
			scope.get(PreferencesManager::class, null, null),
			scope.get(TransactionRepository::class, null, null),
			scope.get(LocationRepository::class, null, null),
			scope.get(LoyaltyManager::class, null, null),
			scope.get(LoyaltyRepository::class, null, null),
			scope.get(UserRepository::class, null, null)
		)
}
