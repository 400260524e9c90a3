/*
 * Drives a multi-screen sign-up flow by holding each form field, validity flag and dialog flag as
 * Compose state or a StateFlow for the screens to observe. The update* functions filter input and
 * call the matching validator. Each validator sets its own flags and then calls
 * enableDisableNextButton, which folds every flag into enableNextButton. createUser posts the form
 * through UserRepository and maps known server error messages to dialog flags; on success it
 * raises the login-preference prompt, and the user's choice is written to PreferencesManager
 * before GoToSuccessScreen is emitted. As the OktaHelperListener, the class sends MFA statuses to
 * the enrollment screen and sets userLoginComplete once a sign-in completes.
 */
package com.miretra.tenfour.ui.createaccount.viewmodel

import android.util.Base64
import android.util.Log
import android.util.Patterns
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.CreateUserRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.network.ErrorBody
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.ScreenConstants
import com.miretra.tenfour.ui.createaccount.CreateAccountState
import com.miretra.tenfour.ui.createaccount.route.CreateAccountRoute
import com.miretra.tenfour.ui.createaccount.route.CreateAccountSuccessRoute
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.privacypolicy.PrivacyPolicyNavigationRoute
import com.miretra.tenfour.ui.welcome.WelcomeNavigationRoute
import com.miretra.tenfour.utils.OktaHelper
import com.miretra.tenfour.utils.OktaHelperListener
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkSuccess
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Starts from CreateAccountState("") and maps each CreateAccountActions value to a navigation call
 * in handleAction; the rest of the flow is driven by the screens calling its public functions.
 */
class CreateAccountViewModel(
    private val preferencesManager: PreferencesManager,
    private val cryptographyManager: CryptographyManager,
    private val oktaHelper: OktaHelper,
    private val userRepository: UserRepository,
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltyManager: LoyaltyManager,
) : BaseViewModel<CreateAccountState>(CreateAccountState("")),
    OktaHelperListener {
    private val TAG = "CreateAccountViewModel"
    /**
     * Written only by enableDisableNextButton and clearFormData.
     */
    var enableNextButton = mutableStateOf(false)
    var firstName = mutableStateOf("")
    var lastName = mutableStateOf("")
    var email = mutableStateOf("")
    var phoneNumber = mutableStateOf("")
    var referralCode = mutableStateOf("")
    /**
     * Set only by validateFirstName and validateLastName; an empty name passes these checks and is
     * caught by the emptiness checks in enableDisableNextButton.
     */
    private var firstNameValid = mutableStateOf(false)
    private var lastNameValid = mutableStateOf(false)
    /**
     * emailValid and phoneNoValid gate the Next button and are false for empty input, while the
     * *FormatValid flags drive error display and start true, so an untouched or blank field shows
     * no error.
     */
    var emailValid = mutableStateOf(false)
    var phoneNoValid = mutableStateOf(false)
    var emailFormatValid = mutableStateOf(true)
    var phoneNoFormatValid = mutableStateOf(true)
    /**
     * Set when the server answers "Duplicate User" and cleared on any email edit.
     */
    var isDuplicateUser = mutableStateOf(false)
    var showProgress = mutableStateOf(false)
    /**
     * Raised by login-preference option 2 and cleared by onAllow, onDisAllow or the start of
     * createUser.
     */
    var biometricsPrompt = MutableStateFlow(false)
    /**
     * Set either by a SUCCESS status or after the user's details have been fetched and stored in
     * handleLoggedInResponse.
     */
    var userLoginComplete = MutableStateFlow(false)
    var isCommonPassword = MutableStateFlow(false)
    /**
     * Raised by an unreadable create-user error body or a Plaid exit with an error; cleared only
     * by closeErrorDialog.
     */
    var showError = MutableStateFlow(false)
    /**
     * Raised after createUser succeeds and lowered by dismissSetupLoginPrefDialog.
     */
    val setupLoginPrefPrompt = MutableStateFlow(false)
    var enablePasswordNextButton = mutableStateOf(false)
    var password = mutableStateOf("")
    var confirmPassword = mutableStateOf("")
    /**
     * passwordValid and confirmPasswordValid start true, but passwordFormatValid starts false, so
     * Next stays off until a typed password has matched the pattern at least once.
     */
    var passwordValid = mutableStateOf(true)
    var confirmPasswordValid = mutableStateOf(true)
    var passwordFormatValid = mutableStateOf(false)
    /**
     * True when the password contains any non-final part of the email; it is computed only when
     * the password field loses focus.
     */
    var passwordAgainstEmail = mutableStateOf(false)
    /**
     * Set from the server's "Phone number already exists" reply and cleared on each phone edit; it
     * blocks both the Next button and the phone step's Continue button.
     */
    var phoneNumberExists = mutableStateOf(false)
    var showReferralCodeError = MutableStateFlow(false)
    // The phone step's Continue button: a full ten-digit number that is not already registered
    val togglePhoneScreenContinueButton: State<Boolean> =
        derivedStateOf { phoneNoValid.value && !phoneNumberExists.value }
    // Raised when identity verification through Plaid Link should start (OnboardingActivity)
    val showPlaidForVerification = MutableStateFlow(false)
    private var plaidLinkToken: String? = null

    /**
     * Read from preferences on every access, not cached.
     */
    val customerSupportNumber: String
        get() = preferencesManager.getCustomerSupportNumber()

    /**
     * PopAllAndNavigateTo, used for the login and welcome screens, clears the back stack;
     * NavigateTo pushes onto it.
     */
    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is CreateAccountActions.PopOffStack -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }

            is CreateAccountActions.GoToSuccessScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        CreateAccountSuccessRoute().path,
                    ),
                )
            }

            is CreateAccountActions.GoToLoginScreen -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(
                        LoginNavigationRoute().path,
                    ),
                )
            }

            is CreateAccountActions.GoToMFAEnrollmentScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        ScreenConstants.MFA_PATH_SIGN_UP,
                    ),
                )
            }

            is CreateAccountActions.GoToAccountCreateScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        CreateAccountRoute().path,
                    ),
                )
            }

            is CreateAccountActions.GoToWelcomeScreen -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(
                        WelcomeNavigationRoute().path,
                    ),
                )
            }
            is CreateAccountActions.GoToPrivacyPolicyScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        PrivacyPolicyNavigationRoute().path,
                    ),
                )
            }
        }
    }

    fun updateFirstName(input: String) {
        // Input over 20 characters is ignored whole; otherwise only letters are kept
        if (input.length <= 20) {
            // The length limit is checked on the raw input before filtering, so "Jo-Ann" (6
            // characters) is stored as "JoAnn".
            firstName.value = input.filter { it.isLetter() }
            validateFirstName()
        }
    }

    fun updateLastName(input: String) {
        // Input over 30 characters is ignored whole; otherwise only letters are kept
        if (input.length <= 30) {
            lastName.value = input.filter { it.isLetter() }
            validateLastName()
        }
    }

    /**
     * Every keystroke revalidates, so emailValid tracks the field live while the duplicate flag is
     * dropped.
     */
    fun updateEmail(input: String) {
        email.value = input
        // Editing the email clears the duplicate-user flag before the new value is validated
        isDuplicateUser.value = false
        validateEmail()
    }

    /**
     * For example, "+1 234 567 8901" leaves 11 digits and is ignored, while "234-567-8901" is
     * stored as "2345678901" and validated at once.
     */
    fun updatePhoneNumber(input: String) {
        // The limit applies to the digits; only digits are stored
        val digits = input.filter { it.isDigit() }
        if (digits.length <= 10) {
            phoneNumber.value = digits
            // Validity is reset on each edit, so Continue stays off until the tenth digit triggers
            // validatePhoneNumber; an earlier server duplicate result no longer applies to the new
            // number.
            phoneNoValid.value = false
            phoneNumberExists.value = false
            enableDisableNextButton()
            if (digits.length == 10) validatePhoneNumber()
        }
    }

    fun updatePassword(input: String) {
        // Edits longer than 32 characters are ignored, and the previous password stays
        if (input.length <= 32) {
            password.value = input
            // Typing updates only passwordFormatValid; passwordValid and the email check wait
            // until the field loses focus.
            validatePassword(true)
        }
    }

    fun updateConfirmPassword(input: String) {
        if (input.length <= 32) {
            confirmPassword.value = input
            validateConfirmPassword()
        }
    }

    fun updateReferral(input: String) {
        // Not validated locally; an invalid code is reported only by the server, which raises
        // showReferralCodeError.
        referralCode.value = input
    }

    // The validate*Format functions take the field's focus state and check the field once it is
    // not focused
    fun validateEmailFormat(isFocused: Boolean) {
        if (!isFocused) {
            validateEmail()
        }
    }

    fun validatePhoneNoFormat(isFocused: Boolean) {
        if (!isFocused) {
            validatePhoneNumber()
        }
    }

    fun validatePasswordFormat(isFocused: Boolean) {
        if (!isFocused) {
            validatePassword(false)
            // The confirmation is rechecked once it holds text, since the password changed
            if (confirmPassword.value.isNotEmpty()) {
                validateConfirmPassword()
            }
        }
    }

    fun validateConfirmPasswordFormat(isFocused: Boolean) {
        if (!isFocused) {
            validateConfirmPassword()
        }
    }

    // Continue on the account form: creates the user; the login-preference dialog follows on
    // success
    fun navigateToEmailConfirmation() {
        // createUser only launches a coroutine and returns, so the analytics event fires on the
        // click whatever the outcome.
        createUser()
        AnalyticsManager.sendCreateAccountClickEvent()
    }

    /**
     * handleLoggedInResponse requests the user by the email stored here, not by the email field.
     */
    fun saveUserDataIntoPref() {
        preferencesManager.userEmail = email.value
        preferencesManager.setUserPhoneNumber(phoneNumber.value)
    }

    fun getPlaidLinkToken(): String? = plaidLinkToken

    /**
     * Only the Link session id is logged; nothing from linkSuccess is stored.
     */
    fun plaidVerificationSuccess(linkSuccess: LinkSuccess) {
        showPlaidForVerification.value = false
        Log.d(TAG, "Plaid verification complete, session ${linkSuccess.metadata.linkSessionId}")
    }

    fun plaidVerificationFailed(linkExit: LinkExit) {
        showPlaidForVerification.value = false
        // A null error means the user simply left Link
        linkExit.error?.let {
            Log.e(TAG, "Plaid verification failed: ${it.errorCode}")
            showError.value = true
        }
    }

    /**
     * Only logs the event name.
     */
    fun sendPlaidAnalyticsEvent(eventName: String) {
        Log.d(TAG, "Plaid event: $eventName")
    }

    fun validatePassword(formatCheck: Boolean) {
        // An empty password leaves all password flags unchanged and skips the button recompute.
        if (password.value.isNotEmpty()) {
            // Requires a digit, a lowercase letter, an uppercase letter and no whitespace, with a
            // length of 8 to 32. "Abcdefg1" matches, "abcdefg1" fails for lack of an uppercase
            // letter and "Abc 1234x" fails on the space.
            val pattern: Pattern =
                Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[a-zA-Z])(?=\\S+$).{8,32}$")
            val passwordMatcher: Matcher = pattern.matcher(password.value)
            if (formatCheck) {
                passwordFormatValid.value = passwordMatcher.matches()
            } else {
                passwordValid.value = passwordMatcher.matches()
                passwordAgainstEmail.value = false
                // Flag a password containing any part of the email address except its last segment
                val emailParts = email.value.split('.', ',', '-', '_', '#', '+', '@')
                emailParts.forEachIndexed { index, s ->
                    if (password.value.contains(
                            s,
                            true,
                        ) && index != emailParts.size - 1
                    ) {
                        passwordAgainstEmail.value = true
                        // The flag is only ever set to true inside this loop, so a later part
                        // cannot clear it.
                        return@forEachIndexed
                    }
                }
            }

            enableDisableNextButton()
        }
    }

    fun validateConfirmPassword() {
        // An empty confirmation keeps its previous validity, but the button is still recomputed
        // and stays off because the confirmation is empty.
        if (confirmPassword.value.isNotEmpty()) {
            confirmPasswordValid.value = password.value == confirmPassword.value
        }
        enableDisableNextButton()
    }

    fun validateFirstName() {
        firstNameValid.value = (firstName.value.length <= 20)
        enableDisableNextButton()
    }

    fun validateLastName() {
        lastNameValid.value = (lastName.value.length <= 30)
        enableDisableNextButton()
    }

    fun validateEmail() {
        // Uses Android's Patterns.EMAIL_ADDRESS; an empty email sets emailValid false while
        // emailFormatValid stays true.
        emailValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        if (email.value.isNotEmpty()) {
            emailFormatValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        } else {
            emailFormatValid.value = true
        }
        enableDisableNextButton()
    }

    fun validatePhoneNumber() {
        // A 9-digit number sets both flags false and shows the format error; an empty number sets
        // only phoneNoValid false.
        phoneNoValid.value = phoneNumber.value.length == 10
        if (phoneNumber.value.isNotEmpty()) {
            phoneNoFormatValid.value = phoneNumber.value.length == 10
        } else {
            phoneNoFormatValid.value = true
        }
        enableDisableNextButton()
    }

    fun enableDisableNextButton() {
        // All sixteen conditions must hold; the password must match both on focus loss
        // (passwordValid) and while typing (passwordFormatValid).
        enableNextButton.value = firstNameValid.value &&
            lastNameValid.value &&
            emailValid.value &&
            phoneNoValid.value &&
            firstName.value.isNotEmpty() &&
            lastName.value.isNotEmpty() &&
            email.value.isNotEmpty() &&
            phoneNumber.value.isNotEmpty() &&
            password.value.isNotEmpty() &&
            confirmPassword.value.isNotEmpty() &&
            passwordValid.value &&
            confirmPasswordValid.value &&
            password.value == confirmPassword.value &&
            passwordFormatValid.value &&
            !passwordAgainstEmail.value &&
            !phoneNumberExists.value
    }

    fun login() {
        // The listener must be registered before the login call so that status callbacks reach
        // this view model.
        oktaHelper.initWithListener(this)
        oktaHelper.oktaLogin(email.value, password.value)
    }

    fun createUser() {
        showProgress.value = true
        // Reset so a biometric prompt from an earlier attempt does not reappear.
        biometricsPrompt.value = false
        viewModelScope.launch(Dispatchers.IO) {
            // onLoading drives the spinner. onSuccess stores the phone number, marks first login
            // done, passes "email password" (joined by a space) with a fresh cipher to
            // encryptLoginCredentials and then raises the preference prompt.
            userRepository.createUser(
                request =
                CreateUserRequest(
                    firstName = firstName.value,
                    lastName = lastName.value,
                    email = email.value,
                    password = password.value,
                    phoneNumber = phoneNumber.value,
                    referralCode = referralCode.value,
                ),
                onLoading = {
                    showProgress.value = it
                },
                onSuccess = {
                    preferencesManager.setUserPhoneNumber(phoneNumber.value)
                    preferencesManager.setFirstLogin(false)
                    val cypher =
                        cryptographyManager.getInitializedCipherForEncryption(
                            stringFromActivity = "theSecretKeyForRealsies",
                        )
                    encryptLoginCredentials(cypher, "${email.value} ${password.value}")
                    setupLoginPrefPrompt.value = true
                },
                onError = { error ->
                    if (error != null) {
                        // A null error changes no state, so no dialog appears.
                        try {
                            Gson().fromJson(
                                error.errorBody?.charStream(),
                                ErrorBody::class.java,
                            ).let {
                                // Messages are matched exactly and case-sensitively; any other
                                // message, or a body with no message, sets no flag.
                                when (it?.message) {
                                    "Duplicate User" -> {
                                        isDuplicateUser.value = true
                                    }
                                    "New password is commonly used" -> {
                                        isCommonPassword.value = true
                                    }
                                    "Phone number already exists" -> {
                                        phoneNumberExists.value = true
                                    }
                                    "Referral code not valid" -> {
                                        showReferralCodeError.value = true
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Unreadable error bodies show the generic error
                            showError.value = true
                        }
                    }
                },
            )
        }
    }

    /**
     * A null cipher skips the whole step, so nothing is written to preferences. The initialization
     * vector from encryption is stored Base64-encoded because it is needed to build a decrypting
     * cipher later.
     */
    fun encryptLoginCredentials(
        cypher: Cipher?,
        credentials: String,
    ) {
        cypher?.let {
            val encryptedData =
                cryptographyManager.encryptData(credentials, cypher)
            preferencesManager.setEncryptedCredentials(credentials)
            preferencesManager.setInitializationVector(
                Base64.encodeToString(encryptedData.initializationVector, Base64.DEFAULT),
            )
        }
    }

    fun onSuccessScreenDeviceBackPress() {
        // Goes through the action path so the back stack is cleared and the user lands on the
        // welcome screen.
        actionEmitter.invoke(CreateAccountActions.GoToWelcomeScreen)
    }

    // 1: stay logged in, 2: use biometrics, 3: don't stay logged in
    fun selectLoginPref(option: Int) {
        // Options 1 and 3 store the keep-logged-in choice and navigate at once. Option 2 only
        // raises biometricsPrompt and waits for onAllow or onDisAllow, and any other value just
        // logs and leaves the prompt up.
        when (option) {
            1 -> {
                setKeepMeLoggedIn(true)
            }
            2 -> {
                openBiometricPrompt()
            }
            3 -> {
                setKeepMeLoggedIn(false)
            }
            else -> {
                Log.d(TAG, "Please choose a option")
            }
        }
    }

    fun openBiometricPrompt() {
        biometricsPrompt.value = true
    }

    /**
     * Accepting biometrics turns keep-me-logged-in off; onDisAllow turns both off. Both mark first
     * login done and go to the success screen.
     */
    fun onAllow() {
        biometricsPrompt.value = false
        preferencesManager.setFirstLogin(false)
        preferencesManager.setBiometricsEnabled(true)
        preferencesManager.setKeepMeLoggedIn(false)
        actionEmitter.invoke(CreateAccountActions.GoToSuccessScreen)
    }

    fun onDisAllow() {
        biometricsPrompt.value = false
        preferencesManager.setFirstLogin(false)
        preferencesManager.setBiometricsEnabled(false)
        preferencesManager.setKeepMeLoggedIn(false)
        actionEmitter.invoke(CreateAccountActions.GoToSuccessScreen)
    }

    /**
     * Leaves the biometrics setting untouched.
     */
    private fun setKeepMeLoggedIn(value: Boolean) {
        preferencesManager.setKeepMeLoggedIn(value)
        actionEmitter.invoke(CreateAccountActions.GoToSuccessScreen)
    }

    fun dismissSetupLoginPrefDialog() {
        // Only hides the prompt: no preference is stored and no navigation happens.
        setupLoginPrefPrompt.value = false
    }

    override fun handleMfaStatusResponse(mfaStatus: AuthenticationStatus) {
        Log.d(TAG, "Status: ${mfaStatus.name}")
        // All three MFA statuses lead to the same enrollment screen. SUCCESS sets
        // userLoginComplete directly without fetching the user, and any other status is only
        // logged.
        when (mfaStatus) {
            AuthenticationStatus.MFA_ENROLL -> {
                actionEmitter.invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.MFA_CHALLENGE -> {
                actionEmitter.invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.MFA_REQUIRED -> {
                actionEmitter.invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.SUCCESS -> {
                userLoginComplete.value = true
            }
            else -> {
                Log.e(TAG, "Unhandled status ${mfaStatus.name}")
            }
        }
    }

    /**
     * This and the following listener callbacks do nothing here, so these Okta events leave the
     * screen's state unchanged.
     */
    override fun handlePhoneNoMFAEnroll() {
        return
    }

    override fun handleAuthenticationFailed(exception: AuthenticationFailureException) {
        return
    }

    override fun handleErrorResponse(error: String?) {
        return
    }

    override fun handleCodeSentEvent() {
        return
    }

    override fun handleWarningResponse() {
        return
    }

    override fun handleVerificationSentResponse() {
        return
    }

    // OktaHelper reports a completed sign-in (no MFA step) here, not as SUCCESS above; the user is
    // fetched and stored first, as LoginViewModel and MfaWorkflowVewModel do
    override fun handleLoggedInResponse() {
        // On success it stores the user, email, id and the first carrier's id (or null) before
        // signalling completion; onError only logs, so userLoginComplete stays false.
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.getUserInformation(
                request = UserRequest(preferencesManager.userEmail),
                onLoading = { showProgress.value = it },
                onSuccess = { userResponse ->
                    preferencesManager.user = userResponse.user
                    preferencesManager.userEmail = userResponse.user?.email!!
                    preferencesManager.setUserId(userResponse.user?.id)
                    preferencesManager.setCarrierID(userResponse.user?.userCarrier?.firstOrNull()?.carrier_id)
                    userLoginComplete.value = true
                },
                onError = { Log.e(TAG, "getUserInfo error $it") },
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun dismissPasswordDialog() {
        isCommonPassword.value = false
    }

    fun clearFormData() {
        // Only the six inputs and the button are reset; the referral code, validity flags and
        // dialog flags keep their values.
        firstName.value = ""
        lastName.value = ""
        email.value = ""
        phoneNumber.value = ""
        password.value = ""
        confirmPassword.value = ""
        enableNextButton.value = false
    }

    fun closeErrorDialog() {
        showError.value = false
    }
}
