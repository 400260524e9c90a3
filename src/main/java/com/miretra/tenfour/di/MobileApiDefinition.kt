/*
 * Koin definition that turns the registered Retrofit into a MobileApi implementation, so every
 * call uses that Retrofit's client and converters.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.network.service.MobileApi
import retrofit2.Retrofit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MobileApiDefinition : (Scope, ParametersHolder) -> MobileApi {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): MobileApi =
        scope.get<Retrofit>().create(MobileApi::class.java)
}
