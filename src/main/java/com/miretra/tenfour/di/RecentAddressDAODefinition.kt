/*
 * Exposes the recent-address DAO to Koin by resolving RecentAddressDB from the scope and returning
 * its recentAddressDAO property, so the DAO depends on the database binding.
 */
package com.miretra.tenfour.di

import com.miretra.tenfour.persistence.model.RecentAddressDAO
import com.miretra.tenfour.persistence.model.RecentAddressDB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecentAddressDAODefinition: Function2<Scope, ParametersHolder, RecentAddressDAO> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): RecentAddressDAO =
		scope.get<RecentAddressDB>(RecentAddressDB::class, null, null).recentAddressDAO
}
