/*
 * Assembles a FindFuelScreenViewModel for Koin from seven dependencies resolved in the requesting
 * scope: five repositories, the preferences manager and a places autocomplete service, passed in
 * constructor order.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.TrimbleRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FindFuelScreenViewModelDefinition: Function2<Scope, ParametersHolder, FindFuelScreenViewModel> {
	/**
	 * Every lookup is unqualified, so a default definition of each of these seven types must be
	 * reachable from the scope. Otherwise Koin fails and the view model is not created.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): FindFuelScreenViewModel =
		FindFuelScreenViewModel(
			scope.get(PaymentRepository::class, null, null),
			scope.get(PreferencesManager::class, null, null),
			scope.get(LocationRepository::class, null, null),
			scope.get(RecentAddressRepository::class, null, null),
			scope.get(TrimbleRepository::class, null, null),
			scope.get(UserRepository::class, null, null),
			scope.get(PlacesAutocompleteService::class, null, null)
		)
}
