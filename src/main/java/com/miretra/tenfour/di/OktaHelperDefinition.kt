/*
 * Koin definition for OktaHelper; each of its four constructor arguments is resolved from the
 * scope by declared type.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.utils.OktaHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OktaHelperDefinition : (Scope, ParametersHolder) -> OktaHelper {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): OktaHelper =
        OktaHelper(scope.get(), scope.get(), scope.get(), scope.get())
}
