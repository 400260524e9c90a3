/*
 * Backs the join-wait-list form. The UI writes each input into a public MutableState and then
 * calls the matching validate method, which updates that field's flags and recomputes
 * enableSubmitButton from all of them. handleAction maps the four JoinWaitListActions to
 * navigation calls. clickSubmit sends the inputs, plus device details from preferencesManager,
 * through AnalyticsManager, and clearFormData resets the inputs.
 */
package com.miretra.tenfour.ui.waitlist.viewmodel

import android.util.Patterns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.waitlist.JoinWaitListState
import com.miretra.tenfour.ui.waitlist.route.JoinWaitListConfirmationRoute
import com.miretra.tenfour.ui.welcome.WelcomeNavigationRoute

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JoinWaitListViewModel(
    val preferencesManager: PreferencesManager
) : BaseViewModel<JoinWaitListState>(JoinWaitListState("")) {

    /**
     * Only enableDisableSubmitButton writes this, so it reflects the inputs as of the last
     * validate call.
     */
    var enableSubmitButton: MutableState<Boolean> = mutableStateOf(false)

    var firstName: MutableState<String> = mutableStateOf("")

    var lastName: MutableState<String> = mutableStateOf("")

    var email: MutableState<String> = mutableStateOf("")

    var phoneNumber: MutableState<String> = mutableStateOf("")

    private var firstNameValid: MutableState<Boolean> = mutableStateOf(false)

    private var lastNameValid: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The *Valid flags gate the submit button, while the *FormatValid flags are for error display
     * and stay true for an empty field.
     */
    var emailValid: MutableState<Boolean> = mutableStateOf(false)

    var phoneNoValid: MutableState<Boolean> = mutableStateOf(false)

    var emailFormatValid: MutableState<Boolean> = mutableStateOf(false)

    var phoneNoFormatValid: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The UI writes this directly and must then call validateTermsCondAcceptance so the button
     * sees the change.
     */
    val terms_cond_checkbox: MutableState<Boolean> = mutableStateOf(false)

    override fun handleAction(uiAction: UIAction) {
        // Confirmation is pushed with NavigateTo, whereas login and welcome use
        // PopAllAndNavigateTo.
        when (uiAction) {
            is JoinWaitListActions.PopOffStack -> {
                performNavigationAction(NavigationAction.NavigateBack)
            }

            is JoinWaitListActions.GoToConfirmationScreen -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(JoinWaitListConfirmationRoute().path)
                )
            }

            is JoinWaitListActions.GoToLoginScreen -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(LoginNavigationRoute().path)
                )
            }

            is JoinWaitListActions.GoToWelcomeScreen -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(WelcomeNavigationRoute().path)
                )
            }
        }
    }

    /**
     * Checks length only, so 20 characters is valid and 21 is not; an empty name also passes here.
     */
    fun validateFirstName() {
        firstNameValid.value = firstName.value.length <= 20
        enableDisableSubmitButton()
    }

    fun validateLastName() {
        lastNameValid.value = lastName.value.length <= 30
        enableDisableSubmitButton()
    }

    fun validateEmail() {
        // Empty input fails the pattern, so this stays false until a well-formed address is typed.
        emailValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()

        // An empty field is not shown as a format error
        if (email.value.length > 0) {
            emailFormatValid.value = Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        } else {
            emailFormatValid.value = true
        }

        enableDisableSubmitButton()
    }

    fun validatePhoneNumber() {
        // Only the length is checked: "555123" sets both flags false, and "" sets this false but
        // the format flag true.
        phoneNoValid.value = phoneNumber.value.length == 10

        // An empty field is not shown as a format error
        if (phoneNumber.value.length > 0) {
            phoneNoFormatValid.value = phoneNumber.value.length == 10
        } else {
            phoneNoFormatValid.value = true
        }

        enableDisableSubmitButton()
    }

    /**
     * The checkbox has no flag of its own, so this only re-evaluates the button.
     */
    fun validateTermsCondAcceptance() {
        enableDisableSubmitButton()
    }

    /**
     * All nine conditions must hold; because the name flags accept empty input, the non-empty
     * checks are what reject blank names.
     */
    private fun enableDisableSubmitButton() {
        enableSubmitButton.value = firstNameValid.value && lastNameValid.value && emailValid.value && phoneNoValid.value
                && firstName.value.length > 0 && lastName.value.length > 0 && email.value.length > 0
                && phoneNumber.value.length > 0 && terms_cond_checkbox.value
    }

    fun clickSubmit() {
        // The session start and the send run in order inside one IO coroutine, and the form values
        // are read when that coroutine builds the map.
        viewModelScope.launch(Dispatchers.IO) {
            AnalyticsManager.startPendoSession(preferencesManager.deviceId ?: "", null)
            AnalyticsManager.sendJoinWaitListUserData(prepareJoinWaitListData())
        }
    }

    /**
     * Builds a new eight-entry map on each call, from the current inputs and the
     * preferencesManager device fields.
     */
    private fun prepareJoinWaitListData(): Map<String, String> {
        val pendoRequest = mutableMapOf<String, String>()
        pendoRequest["FirstName"] = firstName.value
        pendoRequest["LastName"] = lastName.value
        pendoRequest["Email"] = email.value
        pendoRequest["PhoneNumber"] = phoneNumber.value
        // A null device id becomes "Android" here, but an empty string in the session call above.
        pendoRequest["deviceID"] = preferencesManager.deviceId ?: "Android"
        pendoRequest["deviceModel"] = preferencesManager.modelName
        pendoRequest["appVersion"] = preferencesManager.appVersion
        pendoRequest["androidVersion"] = preferencesManager.androidVersion

        return pendoRequest
    }

    /**
     * Sends GoToWelcomeScreen through actionEmitter instead of calling performNavigationAction
     * itself.
     */
    fun onDoneClick() {
        actionEmitter.invoke(JoinWaitListActions.GoToWelcomeScreen)
        return
    }

    /**
     * Only the inputs and the checkbox are reset; the validity flags and enableSubmitButton keep
     * their values until a validate method runs again.
     */
    fun clearFormData() {
        firstName.value = ""
        lastName.value = ""
        email.value = ""
        phoneNumber.value = ""
        terms_cond_checkbox.value = false
        return
    }
}
