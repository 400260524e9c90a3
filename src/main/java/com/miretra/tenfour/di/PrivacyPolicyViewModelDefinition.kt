/*
 * Creates a PrivacyPolicyViewModel from the UserRepository and PreferencesManager in the Koin
 * scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrivacyPolicyViewModelDefinition :
    ((Scope, ParametersHolder) -> PrivacyPolicyViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): PrivacyPolicyViewModel {
        // Here the repository comes first and the preferences second, the reverse of definitions
        // such as TransactionDetailViewModelDefinition, so copying lines between them needs care.
        return PrivacyPolicyViewModel(
            scope.get<UserRepository>(),
            scope.get<PreferencesManager>()
        )
    }
}
