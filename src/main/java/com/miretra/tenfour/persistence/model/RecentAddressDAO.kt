/*
 * Room data-access interface for the address table: suspending insert, update and delete, plus a
 * per-user stream and a lookup by id.
 */
package com.miretra.tenfour.persistence.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentAddressDAO {

    /**
     * If an insert clashes with an existing primary key, the row is skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addAddress(address: RecentAddress)

    @Update
    suspend fun updateAddress(address: RecentAddress)

    @Delete
    suspend fun deleteAddress(address: RecentAddress)

    /**
     * Returns a Flow that emits the list again whenever the table changes, and an empty list when
     * the user has no rows.
     */
    @Query("Select * from RECENT_ADDRESS_TABLE WHERE user_id= :userId")
    fun getAddresses(userId: String): Flow<List<RecentAddress>>

    /**
     * Runs on the calling thread and returns null when no row has this id.
     */
    @Query("SELECT * from RECENT_ADDRESS_TABLE WHERE id = :id")
    fun getAddress(id: Int): RecentAddress?

}
