/*
 * Builds a WebSocketViewModel, kept under the network package, from the PreferencesManager in the
 * Koin scope, which is its only constructor argument.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.WebSocketViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebSocketViewModelDefinition : ((Scope, ParametersHolder) -> WebSocketViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): WebSocketViewModel {
        return WebSocketViewModel(
            scope.get<PreferencesManager>()
        )
    }
}
