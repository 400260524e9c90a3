/*
 * Builds an MfaWorkflowVewModel from four dependencies in the Koin scope, pairing OktaHelper with
 * the preferences, user and loyalty sources.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.utils.OktaHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MfaWorkflowVewModelDefinition :
    ((Scope, ParametersHolder) -> MfaWorkflowVewModel) {
    override fun invoke(scope: Scope, params: ParametersHolder): MfaWorkflowVewModel {
        // Resolution runs top to bottom, so a failing OktaHelper lookup aborts the build after the
        // first two dependencies have already been resolved.
        return MfaWorkflowVewModel(
            scope.get<PreferencesManager>(),
            scope.get<UserRepository>(),
            scope.get<OktaHelper>(),
            scope.get<LoyaltyRepository>()
        )
    }
}
