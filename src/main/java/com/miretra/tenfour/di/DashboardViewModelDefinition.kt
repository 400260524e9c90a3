/*
 * Creates a DashboardViewModel from five dependencies resolved in the Koin scope:
 * PreferencesManager, LoyaltyRepository, LoyaltyManager, TransactionRepository and UserRepository.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardViewModelDefinition : ((Scope, ParametersHolder) -> DashboardViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): DashboardViewModel {
        // Lookups run top to bottom and scope.get throws when a type has no definition, so one
        // missing registration stops the view model from being built; keep them in the
        // constructor's parameter order.
        return DashboardViewModel(
            scope.get<PreferencesManager>(),
            scope.get<LoyaltyRepository>(),
            scope.get<LoyaltyManager>(),
            scope.get<TransactionRepository>(),
            scope.get<UserRepository>()
        )
    }
}
