/*
 * Builds a JoinWaitListViewModel whose only dependency is the PreferencesManager taken from the
 * Koin scope, and a missing PreferencesManager definition makes scope.get throw rather than return
 * null.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JoinWaitListViewModelDefinition :
    ((Scope, ParametersHolder) -> JoinWaitListViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): JoinWaitListViewModel {
        return JoinWaitListViewModel(
            scope.get<PreferencesManager>()
        )
    }
}
