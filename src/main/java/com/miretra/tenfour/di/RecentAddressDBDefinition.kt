/*
 * Koin definition that opens the Room database in the file recent_address_db under the app
 * context. Each invoke builds a new instance, so the way it is registered decides whether it is
 * shared.
 */
package com.miretra.tenfour.di

import androidx.room.Room
import com.miretra.tenfour.persistence.model.RecentAddressDB
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecentAddressDBDefinition : (Scope, ParametersHolder) -> RecentAddressDB {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RecentAddressDB =
        Room.databaseBuilder(scope.androidContext(), RecentAddressDB::class.java, "recent_address_db").build()
}
