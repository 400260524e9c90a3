/*
 * Koin definition that builds a new AppExecutors each time it is invoked; it takes nothing from
 * the scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.okta.AppExecutors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppExecutorsDefinition : (Scope, ParametersHolder) -> AppExecutors {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AppExecutors =
        AppExecutors()
}
