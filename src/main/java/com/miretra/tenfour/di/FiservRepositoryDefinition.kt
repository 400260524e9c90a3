/*
 * Koin definition for FiservRepository, built from the MobileApi and PreferencesManager
 * definitions.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.FiservRepository
import com.miretra.tenfour.network.service.MobileApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FiservRepositoryDefinition : (Scope, ParametersHolder) -> FiservRepository {
    /**
     * Each get names its class and passes no qualifier or parameters. The order follows the
     * constructor: MobileApi first, then PreferencesManager.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): FiservRepository =
        FiservRepository(
            scope.get(MobileApi::class, null, null),
            scope.get(PreferencesManager::class, null, null)
        )
}
