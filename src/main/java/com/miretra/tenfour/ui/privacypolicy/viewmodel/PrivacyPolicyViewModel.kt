/*
 * Drives the privacy policy screen by turning its click actions into navigation requests through
 * the base view model. acceptUserPrivacyPolicy sends the acceptance for the stored user id to the
 * user repository and passes three callbacks, which this code uses to log loading, to log success
 * and to log failure. Success sets policyAccepted to true so the UI can observe it. A sign-up flag
 * is kept alongside, set and read by callers.
 */
package com.miretra.tenfour.ui.privacypolicy.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.PrivacyPolicyRequest
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.route.CreateAccountRoute
import com.miretra.tenfour.ui.privacypolicy.PrivacyPolicyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivacyPolicyViewModel(
    private val userRepository: UserRepository,
    val preferencesManager: PreferencesManager
) : BaseViewModel<PrivacyPolicyState>(PrivacyPolicyState("")) {
    /**
     * Set by callers through setSignUpFlow, and false until then.
     */
    private var signUpFlow = false
    private val TAG = "PrivacyPolicyViewModel"
    // True once the server has recorded the acceptance
    val policyAccepted = mutableStateOf(false)

    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is PrivacyPolicyScreenActions.Accept -> {
                // Accept and GoToAccountCreateScreen both navigate to the create-account route's
                // path.
                performNavigationAction(NavigationAction.NavigateTo(CreateAccountRoute().path))
            }
            is PrivacyPolicyScreenActions.PopOffStack -> performNavigationAction(NavigationAction.NavigateBack)
            is PrivacyPolicyScreenActions.GoToAccountCreateScreen -> {
                performNavigationAction(NavigationAction.NavigateTo(CreateAccountRoute().path))
            }
        }
    }

    fun isSignUpFlow() = signUpFlow

    fun setSignUpFlow(isSignUpFlow: Boolean) {
        signUpFlow = isSignUpFlow
    }

    /**
     * Does nothing when no user id is stored. The request runs on the IO dispatcher inside
     * viewModelScope, so it is cancelled if the view model is cleared.
     */
    fun acceptUserPrivacyPolicy() {
        viewModelScope.launch(Dispatchers.IO) {
            if (preferencesManager.getUserId() != null) {
                userRepository.acceptPrivacyPolicy(preferencesManager.getUserId()!!, PrivacyPolicyRequest(
                    "v1", "BACK_OFF_TERMS_AND_CONDITIONS"
                ), {
                    Log.d(TAG, "loading....")
                }, {
                    Log.d(TAG, "Success::$it")
                    // Only the success callback sets this flag; failure just logs and leaves the
                    // flag unchanged.
                    policyAccepted.value = true
                }, {
                    Log.e(TAG, "Failed to record privacy policy acceptance")
                })
            }
        }
    }

}
