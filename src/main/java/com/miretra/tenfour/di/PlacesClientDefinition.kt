package com.miretra.tenfour.di

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Initializes Places with the key the screens that build their own client use. */
internal object PlacesClientDefinition : (Scope, ParametersHolder) -> PlacesClient {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PlacesClient {
        Places.initialize(scope.androidContext(), "YOUR_PLACES_API_KEY")
        return Places.createClient(scope.androidContext())
    }
}
