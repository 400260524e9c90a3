/*
 * Builds a MoreViewModel for Koin from five scope-resolved dependencies: the payment, user and
 * loyalty repositories, the preferences manager and a ConfiguredAuthClient.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The supertype names the view model by its full package path, while the return type uses the
 * import. Both refer to the same class, so the override matches.
 */
internal object MoreViewModelDefinition: Function2<Scope, ParametersHolder, com.miretra.tenfour.ui.more.viewmodel.MoreViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): MoreViewModel =
		MoreViewModel(
			scope.get(PaymentRepository::class, null, null),
			scope.get(PreferencesManager::class, null, null),
			scope.get(ConfiguredAuthClient::class, null, null),
			scope.get(UserRepository::class, null, null),
			scope.get(LoyaltyRepository::class, null, null)
		)
}
