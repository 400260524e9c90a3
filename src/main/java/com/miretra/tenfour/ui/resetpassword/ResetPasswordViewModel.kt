/*
 * Holds the reset-password screen's email field and flags for Compose, checks the email's format,
 * and asks the user repository to send a reset. Call validateEmail after each email change, since
 * it sets emailValid and then recomputes enableResetButton from it. resetPassword runs on the IO
 * dispatcher and reports back through callbacks that set isLoading, showSuccess or userNotFound.
 * handleAction maps the three actions to back navigation, the success route or the login route.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.resetpassword.route.ResetPasswordSuccessRoute

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ResetPasswordViewModel(
    private val userRepository: UserRepository,
    private val preferencesManager: PreferencesManager
) : BaseViewModel<ResetPasswordState>(ResetPasswordState(parameter = "")) {

    //Email
    var email: MutableState<String> = mutableStateOf("")

    //Email validation result
    var emailValid: MutableState<Boolean> = mutableStateOf(false)

    //Enable the Reset button
    var enableResetButton: MutableState<Boolean> = mutableStateOf(false)

    //User not found from repository
    var userNotFound: MutableState<Boolean> = mutableStateOf(false)

    //Dialog control --success control
    var showSuccess = MutableStateFlow(false)

    //Loading control
    var isLoading = MutableStateFlow(false)

    /**
     * The when has no else branch, so any other UIAction is ignored.
     */
    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is ResetPasswordActions.PopOffStack -> performNavigationAction(NavigationAction.NavigateBack)
            is ResetPasswordActions.ResetPasswordSuccess -> performNavigationAction(
                NavigationAction.NavigateTo(ResetPasswordSuccessRoute().path)
            )
            is ResetPasswordActions.GoToLogin -> performNavigationAction(NavigationAction.NavigateTo(
                LoginNavigationRoute().path)
            )
        }
    }

    private fun enableResetPasswordNextButton() {
        // The button is enabled only when the last check passed and the field is non-empty;
        // editing email alone does not update it until validateEmail runs again.
        enableResetButton.value = emailValid.value && email.value.isNotEmpty()
    }

    fun validateEmail() {
        // matches() tests the whole string against the platform's EMAIL_ADDRESS pattern, so an
        // empty field or "a@b" with trailing text fails.
        emailValid.value = android.util.Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
        enableResetPasswordNextButton()
    }

    fun resetPassword() {
        viewModelScope.launch(Dispatchers.IO) {

            userRepository.resetPassword(
                request = UserRequest(
                    email = email.value
                ),
                onLoading = { dataState ->
                    isLoading.value = dataState
                },
                onSuccess = { genericResponse ->
                    genericResponse?.let {
                        // A success callback with a null response leaves showSuccess false, so no
                        // dialog is shown.
                        showSuccess.value = true
                    }
                },
                onError = {
                    userNotFound.value = true
                }
            )
        }
    }

    fun goToLogin() {
        // Emits the action rather than navigating directly, leaving the route choice to
        // handleAction.
        actionEmitter.invoke(ResetPasswordActions.GoToLogin)
    }

    fun dismissDialog() {
        // Clears only the success flag; userNotFound and isLoading keep their values.
        showSuccess.value = false
    }

}
