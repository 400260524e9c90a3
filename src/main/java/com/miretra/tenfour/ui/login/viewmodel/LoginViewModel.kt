/*
 * LoginViewModel runs the sign-in flow. It keeps the typed email and password and enables the
 * login and next buttons from them. It starts authentication through oktaHelper, which reports
 * back through the OktaHelperListener overrides at the bottom; those overrides set state flows or
 * emit LoginActions, and handleAction turns the actions into navigation. A successful login calls
 * getUser, which stores the profile in preferences and then runs the privacy policy check. That
 * check either sets loginComplete or sends the user to the policy screen. The biometric path
 * builds a decryption cipher from the stored IV, and decryptCredentials logs in again with saved
 * credentials.
 */
package com.miretra.tenfour.ui.login.viewmodel

import android.util.Base64
import android.util.Log
import android.util.Patterns
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.okta.authn.sdk.resource.Factor
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.login.LoginState
import com.miretra.tenfour.ui.login.route.LoginMFACodeEntryRoute
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.login.route.TempScreenRoute
import com.miretra.tenfour.ui.mfa.route.MFARoute
import com.miretra.tenfour.ui.privacypolicy.PrivacyPolicyNavigationRoute
import com.miretra.tenfour.ui.resetpassword.route.ResetPasswordNavigationRoute
import com.miretra.tenfour.ui.waitlist.view.JoinWaitListScreenRoute
import com.miretra.tenfour.ui.welcome.WelcomeNavigationRoute
import com.miretra.tenfour.utils.OktaHelper
import com.miretra.tenfour.utils.OktaHelperListener
import java.util.Date
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Login View model to handle base functionality
 */

class LoginViewModel(
    private val userRepository: UserRepository,
    private val cryptographyManager: CryptographyManager,
    val preferencesManager: PreferencesManager,
    private val oktaHelper: OktaHelper
) :
    BaseViewModel<LoginState>(LoginState("")), OktaHelperListener {

    internal val TAG = "LOGIN_MODEL"

    /**
     * Set to true only by handleCodeSentEvent, and nothing in this class sets it back to false.
     */
    var snackbarMessage: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds the last error string from handleErrorResponse; resetError and handleCodeSentEvent
     * clear it to null.
     */
    var mfaErrorDescription: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Becomes true only when the privacy policy check finds at least one accepted document.
     */
    var loginComplete: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Set to true by a LOCKED_OUT status in handleMfaStatusResponse and cleared again through
     * resetLockedMessage.
     */
    var userLocked: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun resetLockedMessage() {
        userLocked.value = false
    }

    /**
     * Navigate to welcome screen on device back press
     *
     */
    fun onLoginScreenDeviceBackPress() {
        // Goes through handleAction, which clears the whole back stack before it shows the welcome
        // screen.
        actionEmitter.invoke(LoginActions.GoToWelcomeScreen)
    }

    var mfaTypes: MutableStateFlow<List<Factor>> = MutableStateFlow(listOf())
    /**
     * Set to true by login and decryptCredentials, then cleared by the status, error, code-sent
     * and failure callbacks; getUser's onLoading also drives it.
     */
    var isLoggingIn: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Set to true when an MFA code is submitted, and cleared by the privacy check result, by a
     * getUser error or by handleErrorResponse.
     */
    var isVerifying: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The email starts from the one saved in preferences, and the password starts empty.
     * validateLogin is not run at construction, so the login button stays off until a setter runs.
     */
    private var _loginEmail: String? = preferencesManager.userEmail
    private var _password: String? = ""
    private var _phone: String = ""

    /**
     * Recomputed by validateLogin every time loginEmail or loginPassword is assigned.
     */
    var enableLoginButton: MutableState<Boolean> = mutableStateOf(false)

    /**
     * This variable will enable disable the next button
     */
    var enableNextButton: MutableState<Boolean> = mutableStateOf(false)

    /**
     * This is the flag to identify the emailId is valid or not
     */
    private var emailValid: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Read by the screen to decide whether to show the biometric prompt; it is computed once in
     * init.
     */
    var promptForBiometrics: MutableStateFlow<Boolean> = MutableStateFlow(false)

    var isDuplicateUser: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Holds the ResponseError of the last failed authentication so the UI can react to it.
     */
    var loginFailedAction: MutableState<ResponseError?> = mutableStateOf(null)

    /**
     * For example, biometrics enabled with keep-me-logged-in off gives true, and keep-me-logged-in
     * on gives false whatever the biometrics setting is.
     */
    init {
        //This is to show biometerics popup if biometrics enabled
        promptForBiometrics.value = preferencesManager.biometricsEnabled && !preferencesManager.keepMeLoggedIn
    }

    var loginEmail: String?
        get() = _loginEmail
        set(email) {
            // Each setter re-runs validateLogin so the button tracks both fields together.
            _loginEmail = email
            validateLogin()
        }

    var loginPassword: String?
        get() = _password
        set(login) {
            _password = login
            validateLogin()
        }

    var phoneNumber: String
        get() = _phone
        set(phn) {
            // Only stored here; no validation or button state depends on it.
            _phone = phn
        }

    /**
     * This function is to validate the user entered email address
     */
    fun validateEmail() {
        // Matches the email stored in preferences against Android's EMAIL_ADDRESS pattern.
        // enableDisableNextButton must run afterwards so that it reads the new result.
        emailValid.value = Patterns.EMAIL_ADDRESS.matcher(preferencesManager.userEmail).matches()

        //This will enable disable the next button
        enableDisableNextButton()
    }

    fun validateLogin() {
        enableLoginButton.value =
            (!_loginEmail.isNullOrEmpty() &&
                    !_password.isNullOrEmpty())
    }

    /**
     * This function will enable/disable next button
     * based on the stored email and its validation
     */
    private fun enableDisableNextButton() {
        val email = preferencesManager.userEmail
        // A null or empty stored email keeps the button off even if emailValid is true.
        enableNextButton.value = emailValid.value && !email.isNullOrEmpty()
    }

    /**
     * The !! assertions assume both fields are set, which an enabled login button guarantees
     * through validateLogin.
     */
    fun login() {
        isLoggingIn.value = true
        preferencesManager.setUserPhoneNumber("")
        // The listener has to be registered before oktaLogin so that the status, error and
        // logged-in callbacks reach this model.
        oktaHelper.initWithListener(this)
        oktaHelper.oktaLogin(_loginEmail!!, _password!!)
    }

    override fun handleAction(uiAction: UIAction) {
        // NavigateTo pushes a screen onto the stack, while PopAllAndNavigateTo clears the back
        // stack first, so the user cannot go back past that destination.
        when (uiAction) {
            is LoginActions.GoToPrivacyPolicyScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        PrivacyPolicyNavigationRoute().path
                    )
                )
            }
            is LoginActions.GoToLoginScreen -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(
                        LoginNavigationRoute().path
                    )
                )
            }
            is LoginActions.OktaLogin -> {
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(LoginNavigationRoute().path))
            }
            is LoginActions.BackToLogin -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }
            is LoginActions.PopOffStack -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }
            is LoginActions.SignUp -> {
                // The global registration flag picks the destination: true opens the privacy
                // policy screen to start sign-up, and false opens the wait list.
                if (isAccountRegistrationEnabled()) {
                    performNavigationAction(
                        NavigationAction.NavigateTo(
                            PrivacyPolicyNavigationRoute().path
                        )
                    )
                } else {
                    performNavigationAction(
                        NavigationAction.NavigateTo(
                            JoinWaitListScreenRoute().path
                        )
                    )
                }
            }
            is LoginActions.ForgotPassword -> {
                performNavigationAction(NavigationAction.NavigateTo(ResetPasswordNavigationRoute().path))
            }
            is LoginActions.MFACodeEntry -> {
                performNavigationAction(NavigationAction.NavigateTo(LoginMFACodeEntryRoute().path))
            }
            is LoginActions.MFAVerified -> {
                // Once MFA is verified the stack is cleared, so back cannot return to the code
                // entry screen.
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(
                        TempScreenRoute().path
                    )
                )
            }
            is LoginActions.GoToWelcomeScreen -> {
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(WelcomeNavigationRoute().path))
            }
            is LoginActions.MFAEnroll -> {
                performNavigationAction(NavigationAction.NavigateTo(MFARoute().path))
            }
        }
    }

    /**
     * Only an AuthenticationFailureException reaches onAuthFailed; any other exception is just
     * logged.
     */
    private fun handleFailure(oktaError: Exception?) {
        Log.d(TAG, "handleFailure")
        if (oktaError is AuthenticationFailureException) {
            oktaError.printStackTrace()
            onAuthFailed(oktaError)
        }
    }

    private fun onAuthFailed(
        e: AuthenticationFailureException? = null,
        oauthError: ResponseError? = null
    ) {
        // An explicit oauthError wins. Otherwise the result is a 401 carrying LOGIN_FAILED and the
        // current epoch milliseconds, for example ResponseError(401, 1700000000000,
        // "LOGIN_FAILED").
        viewModelScope.launch {
            when {
                oauthError != null -> {
                    loginFailedAction.value = oauthError
                }

                e != null -> {
                    loginFailedAction.value = ResponseError(401, Date().time, LOGIN_FAILED)
                }

                else -> {
                    loginFailedAction.value = ResponseError(
                        401,
                        Date().time,
                        LOGIN_FAILED
                    )
                }
            }
        }
    }

    fun sendCodeForFactorActivation(code: String) {
        // The outcome of the check arrives later through the listener callbacks, which clear
        // isVerifying.
        isVerifying.value = true
        oktaHelper.sendCodeToValidateFromStatus(code)
    }

    fun resendFactorChallenge() {
        oktaHelper.resendCodeFromStatus()
    }

    /**
     * Submits the entered MFA code, clearing the previous error first.
     */
    fun verifyMfaCode(code: String) {
        // The old error is cleared before submitting, so a stale message is not shown while the
        // new code is verified.
        resetError()
        sendCodeForFactorActivation(code)
    }

    /**
     * Requests a new MFA code, clearing the previous error.
     */
    fun resendMfaCode() {
        resendFactorChallenge()
        resetError()
    }

    /**
     * This API will make call the getUser API
     * to get the logged in user information
     */
    fun getUser() {
        // Runs on the IO dispatcher; the callbacks assign MutableStateFlow values, which may be
        // set from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.getUserInformation(
                request = UserRequest(preferencesManager.userEmail),
                onLoading = {
                    this@LoginViewModel.isLoggingIn.value = it
                    Log.i(TAG, "getUserInfo is loading")
                },
                onSuccess = { userResponse ->
                    userResponse?.let {
                        // The user, email and id have to be stored before isPrivacyPolicyAccepted
                        // runs, because that check reads getUserId.
                        preferencesManager.user = userResponse.user
                        preferencesManager.userEmail = userResponse.user?.email!!
                        preferencesManager.setUserId(userResponse.user?.id)
                        // Uses the first carrier only. An empty list stores null.
                        preferencesManager.setCarrierID(userResponse.user?.userCarrier?.firstOrNull()?.carrier_id)
                        // The check is launched in its own coroutine, so the lines below run
                        // without waiting for its result.
                        isPrivacyPolicyAccepted()
                        preferencesManager.salesforceLeadId = userResponse.user?.userMeta?.salesforceLeadId
                        AnalyticsManager.updatePendoVisitorData(userResponse.user)
                        userResponse.user?.let {
                            // The analytics session starts only when the response carries a user;
                            // a missing device id is passed as "".
                            AnalyticsManager.startPendoSession(
                                preferencesManager.deviceId ?: "", it
                            )
                        }
                    }
                    this@LoginViewModel.isLoggingIn.value = false
                },
                onError =
                {
                    this@LoginViewModel.isLoggingIn.value = false
                    this@LoginViewModel.isVerifying.value = false
                    Log.e(TAG, "getUserInfo error $it")
                },
            )
        }
    }

    /**
     * This function will check if the privacy policy document is accepted or not
     * If accepted it marks the login as complete, otherwise it navigates to the privacy policy screen
     */
    internal fun isPrivacyPolicyAccepted() {
        // If no user id is stored, no request is made and isVerifying keeps its current value.
        viewModelScope.launch(Dispatchers.IO) {
            preferencesManager.getUserId()?.let {
                userRepository.isPrivacyPolicyAccepted(
                    userId = it,
                    onLoading = {
                        Log.d(TAG, "loading....")
                    },
                    onSuccess = { data ->
                        Log.d(TAG, "Success::$data")
                        isVerifying.value = false
                        if ((data?.details?.data?.documentsAccepted?.size ?: 0) > 0) {
                            loginComplete.value = true
                        } else {
                            actionEmitter.invoke(LoginActions.GoToPrivacyPolicyScreen)
                        }
                    },
                    onError = {
                        isVerifying.value = false
                        actionEmitter.invoke(LoginActions.GoToPrivacyPolicyScreen)
                    },
                )
            }
        }
    }

    /**
     * Returns null unless biometrics are enabled and an IV is stored. The IV is kept as a Base64
     * string and decoded back to bytes for the decrypt cipher under SECRET_KEY_NAME.
     */
    fun getCipherForBiometric(): Cipher? {
        var cipher: Cipher? = null
        if (preferencesManager.biometricsEnabled && preferencesManager.initializationVector.isNotEmpty()) {
            val iv = Base64.decode(preferencesManager.initializationVector, Base64.DEFAULT)
            cipher = cryptographyManager.getInitializedCipherForDecryption(
                SECRET_KEY_NAME, iv
            )
        }
        return cipher
    }

    fun decryptCredentials() {
        // Stored credentials are one string of email and password separated by the first space.
        // With none saved, PreferencesManager returns "{}" (or ""), which holds no space.
        val encrytedCred = preferencesManager.getEncryptedCredentials()?.split(' ', limit = 2)
        if (encrytedCred != null && encrytedCred.size == 2) {
            isLoggingIn.value = true
            oktaHelper.initWithListener(this)
            oktaHelper.oktaLogin(
                encrytedCred[0],
                encrytedCred[1],
            )
        }
    }
    override fun handleMfaStatusResponse(mfaStatus: AuthenticationStatus) {
        // isLoggingIn is cleared for every status before branching. Enrollment and required MFA
        // navigate, a lockout raises userLocked, and the remaining statuses, MFA_CHALLENGE
        // included, are only logged.
        isLoggingIn.value = false
        when (mfaStatus) {
            AuthenticationStatus.MFA_ENROLL -> {
                actionEmitter.invoke(LoginActions.MFAEnroll)
            }
            AuthenticationStatus.MFA_CHALLENGE -> {
                Log.d(TAG, "MFA Challenge need to open MFA Code entry screen when both SMS and Email factor is available " + mfaStatus.name)
            }
            AuthenticationStatus.MFA_REQUIRED -> {
                actionEmitter.invoke(LoginActions.MFACodeEntry)
            }
            AuthenticationStatus.LOCKED_OUT -> {
                userLocked.value = true
            }
            else -> {
                Log.d(TAG, "Unhandled status " + mfaStatus.name)
            }
        }
    }

    override fun handleLoggedInResponse() {
        // A successful authentication continues with getUser, which leads on to the privacy policy
        // check.
        getUser()
    }

    override fun handleErrorResponse(error: String?) {
        // Stops both progress indicators and exposes the message; a null error clears
        // mfaErrorDescription.
        Log.e(TAG, error ?: "no error")
        this@LoginViewModel.isLoggingIn.value = false
        this@LoginViewModel.isVerifying.value = false
        mfaErrorDescription.value = error
    }

    override fun handleCodeSentEvent() {
        // A new code clears the previous error and triggers the snackbar.
        mfaErrorDescription.value = null
        this@LoginViewModel.isLoggingIn.value = false
        snackbarMessage.value = true
    }

    override fun handleAuthenticationFailed(exception: AuthenticationFailureException) {
        this@LoginViewModel.isLoggingIn.value = false
        // Unlike onAuthFailed, the code here is taken from the exception's status rather than a
        // fixed 401.
        loginFailedAction.value = ResponseError(
            exception.status,
            Date().time,
            LOGIN_FAILED)
    }

    /**
     * Read from oktaHelper on each access, so it reflects the helper's current state.
     */
    val backBtnVisibility: Boolean
        get() = oktaHelper.getBackBtnVisibility()

    fun onBackPress() {
        // Returns to the login screen with the back stack cleared.
        actionEmitter.invoke(LoginActions.GoToLoginScreen)
    }

    fun resetError() {
        mfaErrorDescription.value = null
    }

    fun setSFMContactKey(salesforceContactId: String?) {
        // The block runs once the SDK is available. A non-null id becomes the profile id and push
        // is enabled; a null id changes nothing.
        SFMCSdk.requestSdk { sdk ->
            sdk.mp {
                if (salesforceContactId != null) {
                    sdk.identity.setProfileId(salesforceContactId)
                    it.pushMessageManager.enablePush()
                }
            }
        }
    }

    fun setKeepMeLoggedIn(value: Boolean) {
        // Only persisted here; promptForBiometrics reads this setting when the model is
        // constructed.
        preferencesManager.setKeepMeLoggedIn(value)
    }
    /**
     * GLOBAL variable to enable and disable new account registration flow
     *
     */
    private fun isAccountRegistrationEnabled(): Boolean {
        // Read from preferences on every SignUp action, so a change takes effect on the next tap.
        return preferencesManager.getGlobalCanRegister()
    }

    /**
     * LOGIN_FAILED is the message in every ResponseError this class builds, and SECRET_KEY_NAME is
     * the key alias passed to cryptographyManager.
     */
    companion object {
        const val PASSWORD_EXPIRED = "PASSWORD_EXPIRED"
        const val LOGIN_FAILED = "LOGIN_FAILED"

        const val LOGIN_FAILED_LOCKOUT = "USER_LOCKED"

        const val SECRET_KEY_NAME = "theSecretKeyForRealsies"
        const val TEST_SECRET_KEY_NAME = "theSecretKeyTest"
    }

    /**
     * These listener callbacks do nothing beyond logging here; handlePhoneNoMFAEnroll is empty.
     */
    override fun handlePhoneNoMFAEnroll() {}
    override fun handleWarningResponse() {
        Log.d(TAG, "handleWarningResponse")
    }
    override fun handleVerificationSentResponse() {
        Log.d(TAG, "handleVerificationSentResponse")
    }
}
