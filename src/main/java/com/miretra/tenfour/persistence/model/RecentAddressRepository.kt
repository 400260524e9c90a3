/*
 * Declares repository operations matching the DAO: three suspending writes, a per-user address
 * stream, and one non-suspending lookup by id.
 */
package com.miretra.tenfour.persistence.model

import kotlinx.coroutines.flow.Flow

interface RecentAddressRepository {

    suspend fun addAddressToRoom(address: RecentAddress)
    suspend fun updateAddressInRoom(address: RecentAddress)
    suspend fun deleteAddressFromRoom(address: RecentAddress)

    fun getAddressesFromRoom(userId: String): Flow<List<RecentAddress>>
    fun getAddressFromRoom(id: Int): RecentAddress?

}
