/*
 * View model for the account details screen that edits the user's name and phone number, deletes
 * the account and asks before leaving with unsaved edits. The screen reads Compose states and
 * StateFlows that every step here sets, and repository callbacks run inside coroutines on
 * Dispatchers.IO. A save goes through updatePhoneNumberCheck: a new number is first checked for
 * use by another account, then updatePhoneNumberAndReset saves it, and resetFactor and logOutUser
 * end the session. A save that keeps the stored number only refreshes the user through getUser.
 * Deletion runs through the confirm dialog, then clears stored data and emits GoToWelcomeScreen.
 */
package com.miretra.tenfour.ui.accountdetails.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.okta.oidc.RequestCallback
import com.okta.oidc.ResultCallback
import com.okta.oidc.util.AuthorizationException
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.ClickAction
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.AuthRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.resetfactor.ResetFactorRequest
import com.miretra.tenfour.datamodel.request.user.DeleteUserRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserRequest
import com.miretra.tenfour.datamodel.request.user.UserRequest
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.more.MoreState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AccountDetailsViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    val preferencesManager: PreferencesManager,
    private val configuredAuthClient: ConfiguredAuthClient
) : BaseViewModel<MoreState>(initialState = MoreState("")) {
    private val TAG = "AccountDetailsViewModel"

    /**
     * Shows the confirm dialog for deleting the account; onDeleteAccountClick opens it and
     * onCancelDialog and onConfirmDialog close it.
     */
    var isDialogShown = mutableStateOf(false)
    /**
     * Tells the screen where to go: handleAction sets "welcome" after a deletion and
     * "closeAccount" on a plain exit.
     */
    var closeAccountDetails = mutableStateOf("")
    /**
     * Recomputed only by enableSave(), and onBackPress also reads it as the unsaved-changes flag.
     */
    var enableSave = mutableStateOf(false)
    var firstName = mutableStateOf( "")
    var lastName = mutableStateOf("")
    var phoneNumber = mutableStateOf("")
    var showProgress = mutableStateOf(false)
    /**
     * Set true after a successful save; getUser sets it back to false once a refreshed user
     * arrives.
     */
    var snackBarMessage = MutableStateFlow(false)
    private val _hasLoggedOut = MutableStateFlow(false)
    /**
     * Read-only view of _hasLoggedOut; logOutUser sets it true whether or not sign-out succeeds.
     */
    val hasLoggedOut: StateFlow<Boolean> = _hasLoggedOut
    var showAlert = mutableStateOf(false)
    /**
     * Set by the phone check; while true, enableSave keeps Save off.
     */
    var phoneNumberExists = mutableStateOf(false)
    /**
     * Turned on by a failed deletion or phone check; only closeErrorDialog turns it off.
     */
    var showError = MutableStateFlow(false)

    sealed class AccountDetailsActions : ClickAction() {
        object PopOffStack: AccountDetailsActions()
        object GoToWelcomeScreen: AccountDetailsActions()
        object CloseAccountDetails: AccountDetailsActions()
    }

    /**
     * Actions other than these three fall through the when and do nothing.
     */
    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is AccountDetailsActions.PopOffStack -> {
                performNavigationAction(navigationAction = NavigationAction.NavigateBack)
            }

            is AccountDetailsActions.GoToWelcomeScreen -> {
                closeAccountDetails.value = "welcome"
            }

            is AccountDetailsActions.CloseAccountDetails -> {
                closeAccountDetails.value = "closeAccount"
            }
        }
    }

    fun onDeleteAccountClick() {
        isDialogShown.value = true
    }

    fun onCancelDialog() {
        isDialogShown.value = false
    }

    /**
     * Closes the dialog before the request starts, so the dialog stays closed whether deletion
     * succeeds or fails. The stored email is passed as the user id.
     */
    fun onConfirmDialog() {
        isDialogShown.value = false
        deleteUserAccount(
            preferencesManager.userEmail.toString(),
            "YOUR_OKTA_APPLICATION_ID",
            "email"
        )
    }

    // Inserts ch at index1, then inserts it again at index2 of the resulting string.
    fun addCharAtIndex(phNo: String, ch: String, index1: Int, index2: Int): String {
        var phNo = phNo
        var withFirstSeparator = phNo
        withFirstSeparator = withFirstSeparator.substring(0, index1) + ch + withFirstSeparator.substring(index1)
        phNo = withFirstSeparator.substring(0, index2) + ch + withFirstSeparator.substring(index2)
        return phNo
    }

    private fun deleteUserAccount(userId: String, applicationId: String, userType: String) {
        this.viewModelScope.launch(Dispatchers.IO) {
            // The first callback only logs loading. A null success response does nothing: no
            // navigation and no error.
            userRepository.deleteUserAccount(DeleteUserRequest(userId, applicationId, userType),
                {
                    Log.d("AccountDetailsVM", "jj deleteUserAccount is loading")
                },
                {
                    it?.let {
                        Log.d("AccountDetailsVM", "deleteUserAccount is deleted")
                        // Stored data is cleared before the action is emitted, so the welcome
                        // screen starts with no account.
                        preferencesManager.userEmail = ""
                        preferencesManager.clearAllData()
                        this@AccountDetailsViewModel.actionEmitter.invoke(AccountDetailsActions.GoToWelcomeScreen)
                    }
                },
                { error ->
                    Log.d("AccountDetailsVM", "deleteUserAccount error $error")
                    showError.value = true
                })
        }
    }

    // Save is possible only for complete input with an unused 10-digit number that differs from the stored user.
    fun enableSave() {
        // The length check counts characters, not digits, so any ten characters pass. If no user
        // is stored, each comparison with null is true, so complete input always enables Save.
        enableSave.value = (firstName.value.length > 0 && lastName.value.length > 0 && phoneNumber.value.length > 0 &&
                    phoneNumber.value.length == 10 && !phoneNumberExists.value &&
                    (preferencesManager.user?.firstName != firstName.value || preferencesManager.user?.lastName != lastName.value
                            || preferencesManager.user?.cellNumber != phoneNumber.value))
    }

    fun updatePhoneNumberCheck() {
        // The stored user is not updated until getUser runs, so this compares the edit with the
        // last saved number.
        if(preferencesManager.user?.cellNumber != phoneNumber.value)
            checkPhoneNumberAlreadyExist()
        else
            updatePhoneNumberAndReset()
    }

    private fun checkPhoneNumberAlreadyExist() {
        // Progress is turned on before the launch. Every callback path below turns it off, except
        // the path that goes on to save.
        showProgress.value = true
        this.viewModelScope.launch(Dispatchers.IO) {
            userRepository.checkAccountWithPhoneNumber(
                phoneNumber.value,
                { },
                { response, showProgress1 ->
                    response?.let {
                        // An existing number only sets the flag and clears progress; nothing is
                        // saved.
                        phoneNumberExists.value = it.details.phoneExists
                        showProgress.value=false
                        if (!it.details.phoneExists)
                            updatePhoneNumberAndReset()
                    }
                    // A null response clears the progress here.
                    if (response == null) showProgress.value=false
                },
                { error ->
                    showProgress.value=false
                    showError.value = true
                }
            )
        }
    }

    fun updatePhoneNumberAndReset() {
        showProgress.value = true
        this.viewModelScope.launch(Dispatchers.IO) {
            // With no stored user the id is an empty string.
            userRepository.updateUserPhoneNumber(
                preferencesManager.user?.id.orEmpty(),
                UpdateUserRequest(
                    firstName.value,
                    phoneNumber.value,
                    preferencesManager.user?.email,
                    lastName.value
                ),
                { Log.d(TAG, "updateUserDetails is loading") },
                {
                    Log.d(TAG, "updateUserDetails success")
                    // The stored cellNumber still holds the old value here. A changed number keeps
                    // progress on and goes to resetFactor, which signs the user out. An unchanged
                    // number ends with the snackbar and a refresh.
                    if(preferencesManager.user?.cellNumber != phoneNumber.value)
                        resetFactor()
                    else {
                        showProgress.value = false
                        snackBarMessage.value = true
                        getUser()
                    }
                },
                { error ->
                    showProgress.value = false
                    // Failure only clears progress and logs; showError stays as it was.
                    Log.d(TAG, "updateUserDetails error $error")
                }
            )
        }
    }

    fun resetFactor() {
        this.viewModelScope.launch(Dispatchers.IO) {
            // Without a stored user id nothing is launched, so progress set by the caller stays
            // on.
            preferencesManager.user?.id?.let { it ->
                userRepository.resetFactor(
                    it,
                    ResetFactorRequest("sms"),
                    { },
                    { response ->
                        Log.d(TAG, "resetFactor done")
                        // The snackbar is set just before sign-out; the sign-out then sets
                        // hasLoggedOut.
                        showProgress.value = false
                        snackBarMessage.value = true
                        logOutUser()
                    },
                    { error ->
                        showProgress.value = false
                        // Failure clears progress and logs the error body. No sign-out follows,
                        // and showError is not set.
                        Log.d(TAG, "resetFactor error " + error?.errorBody.toString())
                    }
                )
            }
        }
    }

    fun getUser() {
        this.viewModelScope.launch(Dispatchers.IO) {
            // Errors are ignored, so the fields keep their edited values.
            userRepository.getUserInformation(
                UserRequest(preferencesManager.userEmail),
                { },
                { response ->
                    response?.let {
                        if(it.user != null) {
                            snackBarMessage.value = false
                            // Fields are reloaded from the stored user. They now match it, so the
                            // enableSave call below turns Save off.
                            preferencesManager.user = it.user
                            // A null field becomes an empty value.
                            firstName.value = preferencesManager.user?.firstName.orEmpty()
                            lastName.value = preferencesManager.user?.lastName.orEmpty()
                            phoneNumber.value = preferencesManager.user?.cellNumber.orEmpty()
                            enableSave()
                        }
                    }
                },
                { }
            )
        }
    }

    fun logOutUser() {
        configuredAuthClient.authClient.signOut(object: RequestCallback<Int, AuthorizationException>, ResultCallback<Int, AuthorizationException> {
            override fun onSuccess(result: Int) {
                // Success and error both clear the local session and set the flag, so the screen
                // leaves even when sign-out fails.
                preferencesManager.logOut()
                _hasLoggedOut.value = true
            }

            override fun onError(msg: String?, exception: AuthorizationException?) {
                Log.d(TAG, "signOut error $msg")
                preferencesManager.logOut()
                _hasLoggedOut.value = true
            }

            override fun onCancel() {
                TODO("Not yet implemented")

            }

        })
    }

    fun onBackPress() {
        // Unsaved edits show the leave-or-stay alert instead of closing.
        if(enableSave.value) {
            showAlert.value = true
        } else {
            this@AccountDetailsViewModel.actionEmitter.invoke(AccountDetailsActions.CloseAccountDetails)
        }
    }

    /**
     * Leaves the edits unsaved and closes the same way onBackPress does when nothing changed.
     */
    fun leaveWithoutSave() {
        showAlert.value = false
        this@AccountDetailsViewModel.actionEmitter.invoke(AccountDetailsActions.CloseAccountDetails)
    }

    fun stayAndSave() {
        // Only hides the alert, keeping the screen and its edits.
        showAlert.value = false
    }

    fun closeErrorDialog() {
        showError.value = false
    }
}
