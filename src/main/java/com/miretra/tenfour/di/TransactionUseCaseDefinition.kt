/*
 * Koin definition for TransactionUseCase; each of its two constructor arguments is resolved from
 * the scope by declared type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionUseCaseDefinition : (Scope, ParametersHolder) -> TransactionUseCase {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): TransactionUseCase =
        TransactionUseCase(scope.get(), scope.get())
}
