/*
 * Koin definition that builds AuthRepository from the one dependency the scope resolves by its
 * constructor parameter's type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : (Scope, ParametersHolder) -> AuthRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository =
        AuthRepository(scope.get())
}
