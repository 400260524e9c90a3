/*
 * Builds a TransactionViewModel from the PreferencesManager and TransactionUseCase in the Koin
 * scope, in the same order as TransactionReportViewModelDefinition.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionViewModelDefinition :
    ((Scope, ParametersHolder) -> TransactionViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): TransactionViewModel {
        return TransactionViewModel(
            scope.get<PreferencesManager>(),
            scope.get<TransactionUseCase>()
        )
    }
}
