/*
 * Drives the MFA enrollment screens. It holds Compose and flow state for those screens and
 * registers itself as the helper's listener, so the overridden callbacks turn Okta statuses into
 * navigation actions or state changes. After a successful login it fetches the user, saves the
 * user in preferences and posts a loyalty profile. If a phone number was entered, it then updates
 * the phone number and checks the privacy policy. Otherwise it accepts the policy and marks login
 * complete. The updatePhoneNoRequired flag, set by the phone-entry path, chooses between these
 * branches.
 */
package com.miretra.tenfour.ui.mfa.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.okta.authn.sdk.resource.Factor
import com.okta.authn.sdk.resource.FactorType
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.PrivacyPolicyRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.mfa.MFAState
import com.miretra.tenfour.ui.mfa.route.MFARoute
import com.miretra.tenfour.utils.OktaHelper
import com.miretra.tenfour.utils.OktaHelperListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The base state starts as MFAState with an empty string.
 */
class MfaWorkflowVewModel(
    private val preferencesManager: PreferencesManager,
    private val userRepository: UserRepository,
    private val oktaHelper: OktaHelper,
    private val loyaltyRepository: LoyaltyRepository
) : BaseViewModel<MFAState>(MFAState("")), OktaHelperListener {

    private val TAG = this::class.java.simpleName

    //Observable Data
    var mfaErrorDescription = MutableStateFlow<String?>(null)
    /**
     * Filled once in init and refreshed whenever the helper reports MFA_ENROLL.
     */
    var mfaTypes = MutableStateFlow<List<Factor>>(listOf())

    /**
     * Set true when the helper reports a code was sent; nothing in this class sets it back to
     * false.
     */
    var snackbarMessage = MutableStateFlow<Boolean>(false)
    /**
     * Becomes true either right after the user fetch on the non-phone path, or once the
     * privacy-policy check finds accepted documents.
     */
    var loginComplete = MutableStateFlow<Boolean>(false)
    var phoneNumber = mutableStateOf("")
    var phoneNoValid = mutableStateOf(false)
    /**
     * Starts true so an untouched, empty field shows no format error.
     */
    var phoneNoFormatValid = mutableStateOf(true)

    var enableNextButton = mutableStateOf(false)

    /**
     * Turned on when a code is submitted and turned off by an error callback or at the end of the
     * user, phone-update or policy-check chain.
     */
    var isVerifying = MutableStateFlow<Boolean>(false)

    /**
     * Set true only by the no-argument requestEnrollmentForFactorType; getUser reads it to decide
     * whether to update the phone number.
     */
    var updatePhoneNoRequired: Boolean = false

    var hasEffectRun = mutableStateOf(false)

    init {
        // Factors are read at construction, before any listener is registered.
        mfaTypes.value = oktaHelper.getAvailableFactors()
    }

    /**
     * Maps each MfaActions case to a navigation action. Every route comes from MFARoute except
     * BackToLogin, which targets the login route.
     */
    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is MfaActions.StartMfaEnrollment -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().path))
            }
            is MfaActions.GoBack -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }
            is MfaActions.InputMfaCode -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().codeEntry))
            }
            is MfaActions.PaymentSetup -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().paymentSetup))
            }
            is MfaActions.BackToLogin -> {
                performNavigationAction(NavigationAction.NavigateTo(LoginNavigationRoute().path))
            }
            is MfaActions.InputPhoneNumber -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().phoneNoEntry))
            }
            is MfaActions.PrivacyPolicy -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().privacyPolicy))
            }
        }
    }

    fun onMFAScreenDeviceBackPress() {
        // Emits the same BackToLogin action as onBackPress, which navigates to the login path.
        this.actionEmitter(MfaActions.BackToLogin)
    }

    fun requestEnrollmentForFactorType(type: FactorType, isSignupFlow: Boolean){
        // The listener is registered before the request so that the resulting status callbacks
        // reach this model.
        oktaHelper.initWithListener(this)
        oktaHelper.requestEnrollmentForFactorType(type, isSignupFlow)
    }

    fun sendCodeForFactorActivation(code: String){
        // Marks verification as in progress before sending, so the UI can block repeated
        // submissions until a callback clears it.
        isVerifying.value = true
        oktaHelper.sendCodeToValidateFromStatus(code)
    }

    fun resendFactorChallenge(){
        oktaHelper.resendCodeFromStatus()
    }

    /**
     * Submits the entered MFA code, clearing the previous error first.
     */
    fun verifyMfaCode(code: String) {
        resetError()
        sendCodeForFactorActivation(code)
    }

    /**
     * Requests a new MFA code, clearing the previous error.
     */
    fun resendMfaCode() {
        resendFactorChallenge()
        // Unlike verifyMfaCode, the error is cleared after the resend is requested.
        resetError()
    }

    /**
     * Registers this model for the helper's status callbacks, as the phone-number screen does on
     * entry.
     */
    fun initOktaHelperListener() {
        oktaHelper.initWithListener(this)
    }

    /**
     * MFA_ENROLL reloads the factor list, and MFA_ENROLL_ACTIVATE moves to code entry. Challenge
     * and required statuses throw, and any other status is only logged.
     */
    override fun handleMfaStatusResponse(mfaStatus: AuthenticationStatus) {
        when (mfaStatus) {
            AuthenticationStatus.MFA_ENROLL -> {
                mfaTypes.value = oktaHelper.getAvailableFactors()
            }
            AuthenticationStatus.MFA_ENROLL_ACTIVATE -> {
                //request MFA code fragment
                this.actionEmitter(MfaActions.InputMfaCode)
            }
            AuthenticationStatus.MFA_CHALLENGE,
            AuthenticationStatus.MFA_REQUIRED -> {
                // The exception is not caught here, so it propagates to whoever invoked this
                // callback.
                throw Exception("Should never need to handle mfaRequired/challenge from MFA setup workflow. User must use login path")
            }
            else -> {
                Log.d(TAG, "Unhandled status ${mfaStatus.name}")
            }
        }
    }

    fun getFactors(): List<Factor> {
        return oktaHelper.getAvailableFactors()
    }

    override fun handleLoggedInResponse() {
        // Both calls launch their own IO coroutines, so the user fetch and the loyalty post run
        // independently with no ordering between them.
        getUser()
        postLoyaltyProfile()
    }

    override fun handleWarningResponse() {
        Log.e(TAG, "WARNING RESPONSE FROM OKTA")
    }

    override fun handleVerificationSentResponse() {
        Log.d(TAG, "handleVerificationSentResponse")
    }

    override fun handleErrorResponse(error: String?) {
        Log.e(TAG, error.toString())
        isVerifying.value = false
        // A null error also clears any previously shown message.
        mfaErrorDescription.value = error
    }

    override fun handleCodeSentEvent() {
        snackbarMessage.value = true
    }

    override fun handlePhoneNoMFAEnroll() {
        actionEmitter(MfaActions.InputPhoneNumber)
    }

    /**
     * Reads the stored email, requests the user's information on the IO dispatcher and copies the
     * result into preferences. The carrier ID is taken from the first entry of userCarrier, or
     * null if there is none.
     */
    private fun getUser() {
        viewModelScope.launch (Dispatchers.IO){
            val userEmail = preferencesManager.userEmail
            val request = UserRequest(userEmail)

            userRepository.getUserInformation(request,
                onLoading = {
                    Log.i(TAG, "getUserInfo is loading from MFA workflow Model")
                },
                onSuccess = { response ->
                    response?.let {
                        preferencesManager.user = response.user
                        // The non-null assertion requires both response.user and its email; if
                        // either is null, the success callback throws.
                        preferencesManager.userEmail = response.user?.email!!
                        preferencesManager.setUserId(response.user?.id)
                        preferencesManager.setCarrierID(response.user?.userCarrier?.firstOrNull()?.carrier_id)

                        // The phone path continues with updatePhoneNumber, which leads to the
                        // policy check. The other path accepts the policy and finishes
                        // immediately.
                        if (updatePhoneNoRequired) {
                            updatePhoneNumber()
                        } else {
                            // Launched without waiting, so loginComplete is set before the
                            // acceptance request returns.
                            acceptUserPrivacyPolicy()
                            isVerifying.value = false
                            loginComplete.value = true
                        }
                    }
                },
                onError = {
                    isVerifying.value = false
                    Log.e(TAG, "getUserInfo error $it")
                })
        }
    }

    /**
     * Runs only when a user ID is stored. It sends a fixed version and document type, and only
     * logs the outcome.
     */
    private fun acceptUserPrivacyPolicy() {
        viewModelScope.launch (Dispatchers.IO){
            if (preferencesManager.getUserId() != null) {
                val userId = preferencesManager.getUserId()!!
                val request = PrivacyPolicyRequest("v1", "BACK_OFF_TERMS_AND_CONDITIONS")

                userRepository.acceptPrivacyPolicy(
                    userId,
                    request,
                    onLoading = {
                        Log.d(TAG, "loading....")
                    },
                    onSuccess = { res ->
                        Log.d(TAG, "Success::" + res)

                    },
                    onError = {

                    })
            }
        }
    }

    /**
     * With 10 characters both flags are true. A 3-character entry makes both false. An empty field
     * gives phoneNoValid false but phoneNoFormatValid true, so no format error is shown.
     */
    fun validatePhoneNumber() {
        phoneNoValid.value = phoneNumber.value.length == 10
        if (phoneNumber.value.isNotEmpty()) {
            phoneNoFormatValid.value = phoneNumber.value.length == 10
        } else {
            phoneNoFormatValid.value = true
        }
        enableDisableNextButton()
    }

    fun enableDisableNextButton() {
        // The button is enabled only for an exactly 10-character number.
        enableNextButton.value = phoneNoValid.value && phoneNumber.value.isNotEmpty()
    }

    /**
     * The phone-entry enrollment path. It flags that the entered number must be saved after login
     * and sends that number with the helper's current factor type. If getFactorType returns null,
     * nothing is requested.
     */
    fun requestEnrollmentForFactorType() {
        updatePhoneNoRequired = true
        oktaHelper.initWithListener(this)
        oktaHelper.getFactorType()?.let {
            oktaHelper.requestEnrollmentForFactorType(
                it,
                phoneNumber.value
            )
        }
    }

    fun onBackPress() {
        actionEmitter(MfaActions.BackToLogin)
    }

    fun getBackBtnVisibility(): Boolean {
        // Delegates to the helper's visibility rule.
        return oktaHelper.getBackBtnVisibility()
    }

    /**
     * Falls back to an empty user ID when none is stored. The request combines the stored user's
     * names and email with the phone number typed on this screen.
     */
    private fun updatePhoneNumber() {
        viewModelScope.launch (Dispatchers.IO){
            val userId = preferencesManager.getUserId() ?: ""
            val request = UpdateUserRequest(
                this@MfaWorkflowVewModel.preferencesManager.user?.firstName,
                phoneNumber.value,
                this@MfaWorkflowVewModel.preferencesManager.user?.email,
                this@MfaWorkflowVewModel.preferencesManager.user?.lastName
            )

            userRepository.updateUserPhoneNumber(
                userId, request, onLoading = {
                    Log.d(TAG, "updatePhoneNumber is loading")
                },
                onSuccess = {
                    isPrivacyPolicyAccepted()
                },
                onError = {
                    isVerifying.value = false
                    Log.d(TAG, "updatePhoneNumber error $it")
                })
        }
    }

    fun resetError() {
        mfaErrorDescription.value = null
    }

    /**
     * All three callbacks are empty, so the outcome of the loyalty post has no effect on this
     * model.
     */
    private fun postLoyaltyProfile() {
        viewModelScope.launch (Dispatchers.IO){
            loyaltyRepository.postLoyaltyProfile(
                {},
                {},
                {})
        }
    }

    /**
     * Runs only when a user ID is stored. A non-empty documentsAccepted list completes login. An
     * empty or null list, or a request error, navigates to the privacy-policy screen instead.
     */
    private fun isPrivacyPolicyAccepted() {
        viewModelScope.launch (Dispatchers.IO){
            if (preferencesManager.getUserId() != null) {
                val userId = preferencesManager.getUserId()!!

                userRepository.isPrivacyPolicyAccepted(
                    userId,
                    onLoading = {
                        Log.d(TAG, "loading....")
                    },
                    onSuccess = { response ->
                        Log.d(TAG, "Success::" + response)
                        isVerifying.value = false
                        if (response?.details?.data?.documentsAccepted != null && response?.details?.data?.documentsAccepted!!.isNotEmpty()
                        ) {
                            loginComplete.value = true
                        } else {
                            actionEmitter(MfaActions.PrivacyPolicy)
                        }
                    },
                    onError = {
                        isVerifying.value = false
                        actionEmitter(MfaActions.PrivacyPolicy)

                    })
            }
        }
    }

    /**
     * Authentication failures are ignored by this model.
     */
    override fun handleAuthenticationFailed(exception: AuthenticationFailureException) {}
}
