/*
 * Koin definition that builds LoyaltyRepository from one dependency the scope resolves by its
 * constructor parameter's type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.LoyaltyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyRepositoryDefinition : (Scope, ParametersHolder) -> LoyaltyRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LoyaltyRepository =
        LoyaltyRepository(scope.get())
}
