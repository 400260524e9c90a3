/*
 * Koin definition creating a PreferencesManager from the application Context that Koin was started
 * with.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesManagerDefinition : (Scope, ParametersHolder) -> PreferencesManager {
    /**
     * androidContext() throws unless a context was registered when Koin started.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PreferencesManager =
        PreferencesManager(scope.androidContext())
}
