/*
 * Produces an AccountDetailsViewModel by pulling AuthRepository, UserRepository,
 * PreferencesManager and ConfiguredAuthClient out of a Koin scope, and the object itself has the
 * function shape of a Koin definition.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.AuthRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.ui.accountdetails.viewmodel.AccountDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountDetailsViewModelDefinition :
    ((Scope, ParametersHolder) -> AccountDetailsViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): AccountDetailsViewModel {
        // Arguments are positional, so these lookups must keep the constructor's parameter order.
        return AccountDetailsViewModel(
            scope.get<AuthRepository>(),
            scope.get<UserRepository>(),
            scope.get<PreferencesManager>(),
            scope.get<ConfiguredAuthClient>()
        )
    }
}
