/*
 * Backs the "More" screen. It exposes state flows for payment-method presence, logout, the logout
 * warning, loading and the user profile, and passes simple settings reads and writes through to
 * PreferencesManager. Network work runs on the IO dispatcher in viewModelScope. It goes through
 * repository calls that report back by onLoading, onSuccess and onError callbacks, and the results
 * are written into the flows or into preferences. Creating the view model starts a referral points
 * fetch. The screen calls getUser and hasPaymentMethodAvailable itself and observes the flows for
 * changes.
 */
package com.miretra.tenfour.ui.more.viewmodel

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.okta.oidc.RequestCallback
import com.okta.oidc.ResultCallback
import com.okta.oidc.util.AuthorizationException
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.PaymentRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.datamodel.response.user.UserResponse
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.loyalty.LoyaltyRewardsDetailsActivity
import com.miretra.tenfour.ui.more.MoreState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MoreViewModel(
    private val paymentRepository: PaymentRepository,
    val preferencesManager: PreferencesManager,
    val configuredAuthClient: ConfiguredAuthClient,
    private val userRepository: UserRepository,
    private val loyaltyRepository: LoyaltyRepository
) : BaseViewModel<MoreState>(
    MoreState("")
) {
    /**
     * These private mutable flows are exposed below only as read-only StateFlow views, so the
     * screen can observe them but cannot set them.
     */
    private val _hasPaymentMethods = MutableStateFlow(false)
    private val _hasLoggedOut = MutableStateFlow(false)
    private val _warnLogOut = MutableStateFlow(false)
    /**
     * handleAction navigates to this route for ManagePaymentMethods. It keeps this default unless
     * a caller reassigns it, and it is not tied to initialPaymentScreen.
     */
    var initialPaymentSetupPage = "manage_payment_method_screen"

    private val _userDetails = MutableStateFlow(UserResponse())

    /**
     * Holds the route chosen by hasPaymentMethodAvailable. An empty string means no route has been
     * chosen yet, which is the state resetInitialPaymentsScreen restores.
     */
    var initialPaymentScreen = MutableStateFlow("")

    var isLoading = MutableStateFlow(false)

    val hasPaymentMethods: StateFlow<Boolean>
        get() = _hasPaymentMethods
    val hasLoggedOut: StateFlow<Boolean>
        get() = _hasLoggedOut

    val warnLogout: StateFlow<Boolean>
        get() = _warnLogOut

    val userDetails: StateFlow<UserResponse?>
        get() = _userDetails

    /**
     * Runs once per instance, so the "email_referral" points are fetched into preferences each
     * time this view model is created.
     */
    init {
        getReferralPoints("email_referral")
    }

    fun resetInitialPaymentsScreen() {
        initialPaymentScreen.value = ""
    }

    fun hasPaymentMethodAvailable() {
        // Set before the launch so loading shows at once. It is cleared when the call completes
        // (onLoading(false)) or by stopLoading.
        isLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            paymentRepository.getPaymentItems(
                onLoading = { loading ->
                    isLoading.value = loading
                },
                onSuccess = { paymentItems ->
                    val payload = paymentItems?.details?.payload ?: emptyList()
                    if (payload.isNotEmpty()) {
                        preferencesManager.setPaymentMethodCount(payload.size)
                        initialPaymentScreen.value = "manage_payment_method_list_screen"
                    } else {
                        initialPaymentScreen.value = "manage_payment_method_screen"
                    }
                },
                onError = {
                }
            )
        }
    }

    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is MoreScreenActions.ManagePaymentMethods -> {
                // Only ManagePaymentMethods is handled here; any other UIAction does nothing.
                performNavigationAction(NavigationAction.NavigateTo(initialPaymentSetupPage))
            }
        }
    }

    /**
     * The default of true shows the warning dialog; the screen passes false to dismiss it.
     */
    fun showLogoutWarning(show: Boolean = true) {
        _warnLogOut.value = show
    }

    fun logOutUser() {
        configuredAuthClient.authClient.signOut(object : RequestCallback<Int, AuthorizationException>,
            ResultCallback<Int, AuthorizationException> {

            override fun onSuccess(result: Int) {
                // Local session data is cleared only after the sign-out succeeds. hasLoggedOut
                // then turns true so the screen can react to it.
                preferencesManager.logOut()
                _hasLoggedOut.value = true
            }

            override fun onCancel() {
                TODO("Not yet implemented")
            }

            override fun onError(
                error: String?,
                exception: AuthorizationException?
            ) {
            }
        })
    }

    fun getUser() {
        // The local copy is shown at once and is replaced by the server copy if one arrives. A
        // response that has no user leaves the local copy in place.
        _userDetails.value =
            UserResponse(preferencesManager.user) // initializing with local data
        Log.d("LoginViewModel", "getUserInfo")
        viewModelScope.launch(Dispatchers.IO) {
            // The request is keyed on the email stored in preferences.
            val userRequest = UserRequest(preferencesManager.userEmail)
            userRepository.getUserInformation(userRequest, onLoading = {
            }, onSuccess = {
                if (it?.user != null) {
                    _userDetails.value = it
                }
            }, onError = {
            })
        }
    }

    fun getSupportNumber() = preferencesManager.getCustomerSupportNumber()

    fun getSupportEmail() = preferencesManager.getCustomerSupportEmail()

    fun getClientID() = preferencesManager.getCarrierID()

    fun isBiometricsEnabled() = preferencesManager.biometricsEnabled

    fun setBiometricsValue(selected: Boolean) {
        preferencesManager.setBiometricsEnabled(selected)
    }

    fun openAppNotificationSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // This extra tells system settings which app's notification page to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    fun getReferralPoints(pointType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            loyaltyRepository.getReferralPoints(pointType,
                onLoading = {

                },
                onSuccess = {
                    it?.details?.pointValue.let { points ->
                        preferencesManager.setReferralPoints(points)
                    }
                },
                onError = {
                })
        }
    }

    fun isInviteFriendEnabled(): Boolean {
        return preferencesManager.getInviteFriendEnabled()
    }

    fun launchRewardsDetailsScreen(context:Context) {
        // Opens the rewards details activity directly from the passed context, without going
        // through performNavigationAction.
        context.startActivity(Intent(context,LoyaltyRewardsDetailsActivity::class.java))
    }

    fun stopLoading() {
        // Clears the loading flag set by hasPaymentMethodAvailable without waiting for the payment
        // call to finish.
        isLoading.value = false
    }

    fun getLoyaltyReferrerCode() {
        viewModelScope.launch(Dispatchers.IO) {
            loyaltyRepository.getLoyaltyReferrerCode(
                onLoading = {

                },
                onSuccess = {
                    if (it?.details!=null) {
                        // The referrer code is stored only when both the details and the code are
                        // present. Otherwise the code stored earlier stays as it is.
                        it.details?.referrerCode?.let { code ->
                            preferencesManager.setReferrerCode(code)
                        }
                    }
                },
                onError = {
                })
        }
    }
}
