/*
 * Thin adapter exposing RecentAddressDAO through the RecentAddressRepository interface: every
 * method forwards its argument straight to the DAO and returns the DAO's result unchanged.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.persistence.model.RecentAddress
import com.miretra.tenfour.persistence.model.RecentAddressDAO
import com.miretra.tenfour.persistence.model.RecentAddressRepository
import kotlinx.coroutines.flow.Flow

class RecentAddressesRepositoryImpl(
    private val recentAddressDAO: RecentAddressDAO
) : RecentAddressRepository {

    /**
     * Returned as a Flow of lists for this userId rather than a single list, so callers collect it
     * instead of reading it once.
     */
    override fun getAddressesFromRoom(userId: String): Flow<List<RecentAddress>> =
        recentAddressDAO.getAddresses(userId)

    /**
     * Unlike the write methods this is not a suspend function, so the lookup runs on the calling
     * thread; a null from the DAO passes straight through.
     */
    override fun getAddressFromRoom(id: Int): RecentAddress? =
        recentAddressDAO.getAddress(id)

    override suspend fun addAddressToRoom(address: RecentAddress) =
        recentAddressDAO.addAddress(address)

    override suspend fun updateAddressInRoom(address: RecentAddress) =
        recentAddressDAO.updateAddress(address)

    override suspend fun deleteAddressFromRoom(address: RecentAddress) =
        recentAddressDAO.deleteAddress(address)

}
