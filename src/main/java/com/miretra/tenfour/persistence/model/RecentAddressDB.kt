/*
 * Room database holding only the RecentAddress table at schema version 1, exposing its DAO.
 */
package com.miretra.tenfour.persistence.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [RecentAddress::class], version = 1, exportSchema = false)
abstract class RecentAddressDB : RoomDatabase() {
    abstract val recentAddressDAO : RecentAddressDAO
}
