/*
 * Koin definition that builds the shared OkHttpClient by passing two scope-resolved dependencies
 * to provideOkHttpClient.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.network.provideOkHttpClient
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    /**
     * Both arguments are resolved by type; call parameters are ignored.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient =
        provideOkHttpClient(scope.get(), scope.get())

}
