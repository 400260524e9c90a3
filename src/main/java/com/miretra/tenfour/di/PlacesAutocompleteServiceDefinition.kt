/*
 * Koin definition for PlacesAutocompleteService. Its two constructor arguments come from the scope
 * by declared type, so both must be registered.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlacesAutocompleteServiceDefinition : (Scope, ParametersHolder) -> PlacesAutocompleteService {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PlacesAutocompleteService =
        PlacesAutocompleteService(scope.get(), scope.get())
}
