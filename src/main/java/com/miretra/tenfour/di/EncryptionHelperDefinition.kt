/*
 * Wraps the CryptographyManager found in the Koin scope in a new EncryptionHelper, which
 * CryptographyManagerDefinition can supply as a CryptographyManagerImpl.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.okta.EncryptionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EncryptionHelperDefinition : ((Scope, ParametersHolder) -> EncryptionHelper) {
    override fun invoke(scope: Scope, params: ParametersHolder): EncryptionHelper {
        return EncryptionHelper(
            scope.get<CryptographyManager>()
        )
    }
}
