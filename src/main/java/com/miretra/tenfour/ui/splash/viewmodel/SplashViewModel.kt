/*
 * Picks the first screen to show after the splash and stores device details in preferences.
 * getUser looks at the saved email and keep-logged-in flag. When both allow it, getUser fetches
 * the user on the IO dispatcher, saves the user, ids and lead id, and starts an analytics session.
 * It then writes the chosen route name into initialScreen. That flow starts as an empty string, so
 * observers should ignore the empty value until getUser sets a route.
 */
package com.miretra.tenfour.ui.splash.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.ui.splash.SplashState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SplashViewModel(
    val preferencesManager: PreferencesManager,
    val userRepository: UserRepository
    ) : BaseViewModel<SplashState>(initialState = SplashState("")) {

    /**
     * Holds the route name chosen by getUser; the getter hands out this same flow object.
     */
    private var _initialScreen = MutableStateFlow("")
    val initialScreen: MutableStateFlow<String>
        get() = _initialScreen

    /**
     * Every action is ignored; the splash is driven by calling setDeviceInfo and getUser directly.
     */
    override fun handleAction(uiAction: UIAction) {
    }

    /**
     * Must run before a successful getUser, because the analytics session reads deviceId from
     * preferences.
     */
    fun setDeviceInfo(deviceId: String, appVersion: String, androidVersion: String, modelName: String) {
        preferencesManager?.deviceId = deviceId
        preferencesManager?.appVersion = appVersion
        preferencesManager?.androidVersion = androidVersion
        preferencesManager?.modelName = modelName
    }

    fun getUser(){
        // A null or empty saved email means no prior account, so the route is welcome.
        if (preferencesManager?.userEmail.isNullOrEmpty()){
            _initialScreen.value = "welcome"
        } else {
            // Only an explicit false goes to login; any other flag value continues to the network
            // fetch.
            if (preferencesManager?.keepMeLoggedIn  == false)
                _initialScreen.value = "login"
            else {
                viewModelScope.launch(Dispatchers.IO) {
                    val userRequest: UserRequest = UserRequest(preferencesManager.userEmail)

                    userRepository.getUserInformation(
                        userRequest,
                        onLoading = {
                            Log.i("SplashViewModel", "getUserInfo is loading")
                        },
                        onSuccess = { response ->
                            if (response?.user != null) {
                                preferencesManager?.user = response?.user

                                preferencesManager?.setUserId(response?.user?.id)
                                // Uses the first carrier entry's id, or null when the carrier list
                                // is empty.
                                preferencesManager?.setCarrierID(response?.user?.userCarrier?.firstOrNull()?.carrier_id)
                                preferencesManager?.salesforceLeadId = response?.user?.userMeta?.salesforceLeadId

                                // apply returns the user itself, so pendoData is that same user
                                // after its visitor data is sent.
                                val pendoData = response?.user?.apply {
                                    AnalyticsManager.updatePendoVisitorData(this)
                                }

                                // Start a new session now that user is logged in
                                if (pendoData != null) {
                                    // A missing deviceId is passed as an empty string.
                                    AnalyticsManager.startPendoSession(
                                        deviceID = preferencesManager?.deviceId ?: "",
                                        visitorData = pendoData
                                    )
                                }

                                _initialScreen.value = "bottom_nav_screen"
                            } else
                                _initialScreen.value = "login"
                        },
                        onError = { error ->
                            Log.e("SplashViewModel", "getUserInfo error $error")
                            _initialScreen.value = "welcome"
                        }
                    )
                }
            }
        }
    }
}
