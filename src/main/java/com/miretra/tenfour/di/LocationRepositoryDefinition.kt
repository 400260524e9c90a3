/*
 * Koin definition that builds LocationRepository from one dependency, inferred from its
 * constructor parameter's type; resolution parameters are ignored.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.LocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationRepositoryDefinition : (Scope, ParametersHolder) -> LocationRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LocationRepository =
        LocationRepository(scope.get())
}
