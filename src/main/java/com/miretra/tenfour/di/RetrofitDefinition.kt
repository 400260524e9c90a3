/*
 * Koin definition that builds Retrofit by delegating to provideRetrofit.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.network.provideRetrofit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RetrofitDefinition : (Scope, ParametersHolder) -> Retrofit {
    /**
     * Each argument is resolved from the scope by its declared type, so both types must be
     * registered.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit =
        provideRetrofit(scope.get(), scope.get())
}
