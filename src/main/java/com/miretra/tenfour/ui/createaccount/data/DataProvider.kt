/*
 * Holds a fixed, ordered list of six driver-type labels, each wrapped in a ProfileModel. Kotlin
 * builds the list once, the first time the object is accessed, and shares it from then on.
 */
package com.miretra.tenfour.ui.createaccount.data

object DataProvider {
    val driverList = listOf(
        ProfileModel(
            driverType = "Owner-operator, independent"
        ),
        ProfileModel(
            driverType = "Owner-operator, leased"
        ),
        ProfileModel(
            driverType = "Company driver"
        ),
        ProfileModel(
            driverType = "Fleet manager"
        ),
        ProfileModel(
            driverType = "RV driver"
        ),
        ProfileModel(
            driverType = "Other"
        )
    )
}
