/*
 * Koin definition that builds PaymentRepository from one dependency the scope resolves by its
 * constructor parameter's type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.data.repository.PaymentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentRepositoryDefinition : (Scope, ParametersHolder) -> PaymentRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PaymentRepository =
        PaymentRepository(scope.get())
}
