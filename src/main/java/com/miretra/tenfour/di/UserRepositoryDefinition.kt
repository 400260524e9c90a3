/*
 * Koin definition that builds UserRepository from one dependency the scope resolves by its
 * constructor parameter's type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryDefinition : (Scope, ParametersHolder) -> UserRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): UserRepository =
        UserRepository(scope.get())
}
