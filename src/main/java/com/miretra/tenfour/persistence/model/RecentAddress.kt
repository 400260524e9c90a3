/*
 * Room entity for one saved address row, holding two text lines and coordinates, keyed by a
 * generated id and linked to a user through the user_id column.
 */
package com.miretra.tenfour.persistence.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = RECENT_ADDRESS_TABLE)
data class RecentAddress(

    @PrimaryKey(autoGenerate = true) val id: Int,

    @ColumnInfo(name = "user_id")
    val userId: String,

    @ColumnInfo(name = "addressPrimary")
    val addressPrimary: String,

    @ColumnInfo(name = "addressSecondary")
    val addressSecondary: String,

    @ColumnInfo(name = "latitude")
    val latitude: Double,

    @ColumnInfo(name = "longitude")
    val longitude: Double
)
