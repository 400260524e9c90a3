/*
 * Koin definition for the benefits screen's view model.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.benefits.viewmodel.BenefitsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Built from the shared preferences singleton; resolution parameters are ignored.
 */
internal object BenefitsViewModelDefinition :
    ((Scope, ParametersHolder) -> BenefitsViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): BenefitsViewModel {
        // The explicit PreferencesManager type fixes the lookup. If no such definition is
        // registered, Koin throws when it resolves this.
        return BenefitsViewModel(scope.get<PreferencesManager>())
    }
}
