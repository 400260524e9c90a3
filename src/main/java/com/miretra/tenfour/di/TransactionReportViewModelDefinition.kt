/*
 * Creates a TransactionReportViewModel from the PreferencesManager and the TransactionUseCase in
 * the Koin scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionReportViewModelDefinition :
    ((Scope, ParametersHolder) -> TransactionReportViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): TransactionReportViewModel {
        // TransactionViewModelDefinition takes the same two dependencies in the same order, so
        // both view models draw on TransactionUseCase as Koin provides it.
        return TransactionReportViewModel(
            scope.get<PreferencesManager>(),
            scope.get<TransactionUseCase>()
        )
    }
}
