/*
 * Holds the table name constant that the RecentAddress entity annotation uses.
 */
@file:JvmName("RecentAddressKt")

package com.miretra.tenfour.persistence.model

const val RECENT_ADDRESS_TABLE = "RECENT_ADDRESS_TABLE"
