/*
 * Creates a RouteViewModel from three scope entries: the RecentAddressRepository interface, a
 * PlacesAutocompleteService and the PreferencesManager.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import com.miretra.tenfour.service.autocomplete.PlacesAutocompleteService
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteViewModelDefinition : ((Scope, ParametersHolder) -> RouteViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): RouteViewModel {
        // RecentAddressRepository is requested by its interface type, so it resolves through
        // whatever definition binds that interface, such as RecentAddressRepositoryDefinition.
        return RouteViewModel(
            scope.get<RecentAddressRepository>(),
            scope.get<PlacesAutocompleteService>(),
            scope.get<PreferencesManager>()
        )
    }
}
