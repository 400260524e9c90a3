/*
 * Supplies the CryptographyManager for Koin by returning a new CryptographyManagerImpl each time
 * it is invoked, and it needs nothing from the scope.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.okta.CryptographyManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CryptographyManagerDefinition : ((Scope, ParametersHolder) -> CryptographyManager) {
    override fun invoke(scope: Scope, params: ParametersHolder): CryptographyManager {
        return CryptographyManagerImpl()
    }
}
