/*
 * Koin definition that builds TransactionRepository from one dependency the scope resolves by its
 * constructor parameter's type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.TransactionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionRepositoryDefinition : (Scope, ParametersHolder) -> TransactionRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): TransactionRepository =
        TransactionRepository(scope.get())
}
