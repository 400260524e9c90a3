package com.miretra.tenfour.ui.createaccount.viewmodel

import android.util.Base64
import android.util.Log
import android.util.Patterns
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.CreateUserRequest
import com.miretra.tenfour.network.ErrorBody
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.CreateAccountState
import com.miretra.tenfour.ui.createaccount.route.CreateAccountRoute
import com.miretra.tenfour.ui.createaccount.route.CreateAccountSuccessRoute
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.mfa.route.MFARoute
import com.miretra.tenfour.ui.privacypolicy.PrivacyPolicyNavigationRoute
import com.miretra.tenfour.ui.welcome.WelcomeNavigationRoute
import com.miretra.tenfour.utils.OktaHelper
import com.miretra.tenfour.utils.OktaHelperListener
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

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
    var enableNextButton = mutableStateOf(false)
    var firstName = mutableStateOf("")
    var lastName = mutableStateOf("")
    var email = mutableStateOf("")
    var phoneNumber = mutableStateOf("")
    var referralCode = mutableStateOf("")
    private var firstNameValid = mutableStateOf(false)
    private var lastNameValid = mutableStateOf(false)
    var emailValid = mutableStateOf(false)
    var phoneNoValid = mutableStateOf(false)
    var emailFormatValid = mutableStateOf(true)
    var phoneNoFormatValid = mutableStateOf(true)
    var isDuplicateUser = mutableStateOf(false)
    var showProgress = mutableStateOf(false)
    var biometricsPrompt = MutableStateFlow(false)
    var userLoginComplete = MutableStateFlow(false)
    var isCommonPassword = MutableStateFlow(false)
    var showError = MutableStateFlow(false)
    val setupLoginPrefPrompt = MutableStateFlow(false)
    var enablePasswordNextButton = mutableStateOf(false)
    var password = mutableStateOf("")
    var confirmPassword = mutableStateOf("")
    var passwordValid = mutableStateOf(true)
    var confirmPasswordValid = mutableStateOf(true)
    var passwordFormatValid = mutableStateOf(false)
    var passwordAgainstEmail = mutableStateOf(false)
    var phoneNumberExists = mutableStateOf(false)
    var showReferralCodeError = MutableStateFlow(false)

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
                        MFARoute().mfaPathSignup,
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

    fun validatePassword(formatCheck: Boolean) {
        if (password.value.isNotEmpty()) {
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
                        return@forEachIndexed
                    }
                }
            }

            enableDisableNextButton()
        }
    }

    fun validateConfirmPassword() {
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
        emailValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        if (email.value.isNotEmpty()) {
            emailFormatValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        } else {
            emailFormatValid.value = true
        }
        enableDisableNextButton()
    }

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
        oktaHelper.initWithListener(this)
        oktaHelper.oktaLogin(email.value, password.value)
    }

    fun createUser() {
        showProgress.value = true
        biometricsPrompt.value = false
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.createUser(
                request =
                CreateUserRequest(
                    contactFirstName = firstName.value,
                    contactLastName = lastName.value,
                    contactEmail = email.value,
                    password = password.value,
                    phoneNumbers = phoneNumber.value,
                    referralCode = referralCode.value,
                ),
                showProgress = {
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
                onFailure = { error ->
                    if (error != null) {
                        try {
                            Gson().fromJson(
                                error.errorBody?.charStream(),
                                ErrorBody::class.java,
                            ).let {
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
                            // Unreadable error bodies are ignored
                        }
                    }
                },
            )
        }
    }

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
        getActionEmitter().invoke(CreateAccountActions.GoToWelcomeScreen)
    }

    // 1: stay logged in, 2: use biometrics, 3: don't stay logged in
    fun selectLoginPref(option: Int) {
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

    fun onAllow() {
        biometricsPrompt.value = false
        preferencesManager.setFirstLogin(false)
        preferencesManager.setBiometricsEnabled(true)
        setKeepMeLoggedIn(false)
        getActionEmitter().invoke(CreateAccountActions.GoToSuccessScreen)
    }

    fun onDisAllow() {
        biometricsPrompt.value = false
        preferencesManager.setFirstLogin(false)
        preferencesManager.setBiometricsEnabled(false)
        setKeepMeLoggedIn(false)
        getActionEmitter().invoke(CreateAccountActions.GoToSuccessScreen)
    }

    private fun setKeepMeLoggedIn(value: Boolean) {
        preferencesManager.setKeepMeLoggedIn(value)
        getActionEmitter().invoke(CreateAccountActions.GoToSuccessScreen)
    }

    fun dismissSetupLoginPrefDialog() {
        setupLoginPrefPrompt.value = false
    }

    override fun handleMfaStatusResponse(mfaStatus: AuthenticationStatus) {
        Log.d(TAG, "Status: ${mfaStatus.name}")
        when (mfaStatus) {
            AuthenticationStatus.MFA_ENROLL -> {
                getActionEmitter().invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.MFA_CHALLENGE -> {
                getActionEmitter().invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.MFA_REQUIRED -> {
                getActionEmitter().invoke(CreateAccountActions.GoToMFAEnrollmentScreen)
            }
            AuthenticationStatus.SUCCESS -> {
                userLoginComplete.value = true
            }
            else -> {
                Log.e(TAG, "Unhandled status ${mfaStatus.name}")
            }
        }
    }

    override fun handlePhoneNoMFAEnroll() {
        return
    }

    override fun handleAuthenticationFailed(exception: AuthenticationFailureException) {
        return
    }

    override fun handleErrorResponse(error: String) {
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

    override fun handleLoggedInResponse() {
        return
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun dismissPasswordDialog() {
        isCommonPassword.value = false
    }

    fun clearFormData() {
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
