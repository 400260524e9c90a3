/*
 * Koin definition for ConfiguredAuthClient. androidContext() throws if Koin was started without an
 * Android context.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.okta.ConfiguredAuthClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfiguredAuthClientDefinition : (Scope, ParametersHolder) -> ConfiguredAuthClient {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ConfiguredAuthClient =
        ConfiguredAuthClient(scope.androidContext())
}
