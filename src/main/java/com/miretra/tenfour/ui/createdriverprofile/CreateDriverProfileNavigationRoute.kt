/*
 * Gives BaseRoute the driver-profile path and adds a separate string naming the
 * vehicle-information screen.
 */
package com.miretra.tenfour.ui.createdriverprofile

import com.miretra.tenfour.base.BaseRoute

class CreateDriverProfileNavigationRoute : BaseRoute() {
    override val path = "create_driver_profile_screen"
    val vehicleInformation = "create_driver_profile_vehicle_screen"
}
