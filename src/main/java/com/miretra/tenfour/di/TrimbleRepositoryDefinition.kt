/*
 * Koin definition for TrimbleRepository; each of its two constructor arguments is resolved from
 * the scope by declared type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.TrimbleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrimbleRepositoryDefinition : (Scope, ParametersHolder) -> TrimbleRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): TrimbleRepository =
        TrimbleRepository(scope.get(), scope.get())
}
