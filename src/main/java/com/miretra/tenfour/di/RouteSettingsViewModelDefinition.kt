/*
 * Builds a RouteSettingsViewModel using only the PreferencesManager from the Koin scope; unlike
 * RouteViewModelDefinition, it needs no address or autocomplete sources.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteSettingsViewModelDefinition :
    ((Scope, ParametersHolder) -> RouteSettingsViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): RouteSettingsViewModel {
        return RouteSettingsViewModel(
            scope.get<PreferencesManager>()
        )
    }
}
