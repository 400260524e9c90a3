/*
 * Builds a TransactionDetailViewModel from PreferencesManager, LocationRepository and
 * TransactionRepository, each looked up in the Koin scope on every invocation.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.ui.transactiondetails.viewmodel.TransactionDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionDetailViewModelDefinition :
    ((Scope, ParametersHolder) -> TransactionDetailViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): TransactionDetailViewModel {
        // Keep the lookups in the constructor's positional order, and expect scope.get to throw if
        // any of the three types has no definition.
        return TransactionDetailViewModel(
            scope.get<PreferencesManager>(),
            scope.get<LocationRepository>(),
            scope.get<TransactionRepository>()
        )
    }
}
