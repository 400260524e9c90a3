/*
 * Turns driver-profile click actions into navigation requests. Going back pops the stack, and the
 * other two actions navigate to a path read from a newly built route object. No state is read or
 * written here.
 */
package com.miretra.tenfour.ui.createdriverprofile.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.route.CreateAccountSuccessRoute
import com.miretra.tenfour.ui.createdriverprofile.CreateDriverProfileNavigationRoute
import com.miretra.tenfour.ui.createdriverprofile.CreateDriverProfileState

class CreateDriverProfileViewModel :
    BaseViewModel<CreateDriverProfileState>(CreateDriverProfileState("")) {

    /**
     * Each action is handed to performNavigationAction inherited from BaseViewModel.
     */
    override fun handleAction(uiAction: UIAction) {
        // This when is used as a statement over the open UIAction type, so any other action falls
        // through with no effect instead of failing to compile.
        when (uiAction) {
            is CreateDriverProfileActions.PopOffStack -> performNavigationAction(
                NavigationAction.NavigateBack
            )

            is CreateDriverProfileActions.GoToVehicleInformationScreen -> performNavigationAction(
                NavigationAction.NavigateTo(
                    CreateDriverProfileNavigationRoute().vehicleInformation
                )
            )

            is CreateDriverProfileActions.GoToSuccessScreen -> performNavigationAction(
                NavigationAction.NavigateTo(
                    CreateAccountSuccessRoute().path
                )
            )
        }
    }
}
