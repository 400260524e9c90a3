/*
 * Creates a PaymentManagementViewModel for Koin by resolving four dependencies from the requesting
 * scope: three repositories and the preferences manager.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.FiservRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentManagementViewModelDefinition: Function2<Scope, ParametersHolder, PaymentManagementViewModel> {
	/**
	 * Every get is resolved before the constructor runs, so a failed lookup for any one of the
	 * four stops the whole view model from being created.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): PaymentManagementViewModel =
		PaymentManagementViewModel(
			scope.get(PaymentRepository::class, null, null),
			scope.get(PreferencesManager::class, null, null),
			scope.get(UserRepository::class, null, null),
			scope.get(FiservRepository::class, null, null)
		)
}
