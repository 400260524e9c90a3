/*
 * Creates an InviteFriendViewModel from the LoyaltyRepository and PreferencesManager held in the
 * Koin scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InviteFriendViewModelDefinition :
    ((Scope, ParametersHolder) -> InviteFriendViewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): InviteFriendViewModel {
        // The repository goes first and the preferences second, in the constructor's positional
        // order.
        return InviteFriendViewModel(
            scope.get<LoyaltyRepository>(),
            scope.get<PreferencesManager>()
        )
    }
}
