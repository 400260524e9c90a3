/*
 * Koin definition for LoyaltyManager; each of its two constructor arguments is resolved from the
 * scope by declared type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.LoyaltyManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyManagerDefinition : (Scope, ParametersHolder) -> LoyaltyManager {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): LoyaltyManager =
        LoyaltyManager(scope.get(), scope.get())
}
