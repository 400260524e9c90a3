/*
 * An immutable value holding one driver-type label, compared by that text.
 */
package com.miretra.tenfour.ui.createaccount.data

data class ProfileModel(
    val driverType: String
)
