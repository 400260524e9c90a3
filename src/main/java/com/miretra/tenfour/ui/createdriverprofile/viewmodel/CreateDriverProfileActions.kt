/*
 * Three singleton click actions that CreateDriverProfileViewModel maps to back,
 * vehicle-information or success navigation.
 */
package com.miretra.tenfour.ui.createdriverprofile.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class CreateDriverProfileActions : ClickAction() {
    object PopOffStack : CreateDriverProfileActions()

    object GoToVehicleInformationScreen : CreateDriverProfileActions()

    object GoToSuccessScreen : CreateDriverProfileActions()
}
