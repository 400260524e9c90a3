/*
 * Binds the RecentAddressRepository interface to RecentAddressesRepositoryImpl, handing it the
 * RecentAddressDAO from the Koin scope, so consumers such as RouteViewModelDefinition can ask for
 * the interface type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.RecentAddressesRepositoryImpl
import com.miretra.tenfour.persistence.model.RecentAddressDAO
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecentAddressRepositoryDefinition :
    ((Scope, ParametersHolder) -> RecentAddressRepository) {
    override fun invoke(scope: Scope, params: ParametersHolder): RecentAddressRepository {
        return RecentAddressesRepositoryImpl(scope.get<RecentAddressDAO>())
    }
}
