/*
 * Koin definition for the onboarding view model, built from the PreferencesManager definition;
 * resolution parameters are ignored.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.onboarding.viewmodel.OnboardingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnboardingViewModelDefinition : (Scope, ParametersHolder) -> OnboardingViewModel {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): OnboardingViewModel =
        OnboardingViewModel(scope.get<PreferencesManager>())
}
