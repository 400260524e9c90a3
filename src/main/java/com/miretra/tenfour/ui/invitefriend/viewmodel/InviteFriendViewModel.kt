/*
 * Validates an entered email, sends a referral invite through the loyalty repository, and loads
 * this month's referral history into count and points totals when the view model is created.
 * Screen state lives in Compose state fields and StateFlows that the dismiss and dialog methods
 * reset. handleAction maps click actions to navigation, and dismissing a success can emit the
 * landing action.
 */
package com.miretra.tenfour.ui.invitefriend.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.ClickAction
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.datamodel.request.referral.ReferralEmailRequest
import com.miretra.tenfour.datamodel.response.invitehistory.InviteHistoryResponse
import com.miretra.tenfour.datamodel.response.referral.ReferralResponse
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.invitefriend.route.InviteFriendLandingRoute
import com.miretra.tenfour.ui.invitefriend.route.InviteFriendRoute
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class InviteFriendViewModel(
    private val loyaltyRepository: LoyaltyRepository,
    val preferencesManager: PreferencesManager
) : BaseViewModel<InviteFriendViewState>(InviteFriendViewState("")) {
    var email = mutableStateOf("")
    var errorFound = mutableStateOf(false)
    /**
     * sendEmailInvite raises this first; validation failures, a successful send and a non-null
     * error lower it.
     */
    var isSendingReferral = MutableStateFlow(false)
    /**
     * Holds the status code passed to onSuccess; -1 is the starting value, and dismissSuccess
     * restores it.
     */
    var showSuccess = MutableStateFlow(-1)
    var showError = MutableStateFlow(false)
    var error = mutableStateOf("")
    var showDialog = mutableStateOf(false)
    /**
     * Filled by getInviteHistory; both totals stay 0 when the history is empty or the call errors.
     */
    var totalInvites = MutableStateFlow(0)
    var totalInvitePoints = MutableStateFlow(0)


    /**
     * Handles the actions of this screen by navigating to the matching destination.
     */
    override fun handleAction(uiAction: UIAction) {

        // LandingRoute clears the back stack before opening the landing route, while ShareDeal
        // pushes its route on top of the stack.
        when (uiAction) {
            is InviteFriendActions.PopOffStack -> {
                performNavigationAction(
                    NavigationAction.NavigateBack
                )
            }

            is InviteFriendActions.ShareDeal -> {
                performNavigationAction(
                    NavigationAction.NavigateTo(
                        InviteFriendRoute().path
                    )
                )
            }

            is InviteFriendActions.LandingRoute -> {
                performNavigationAction(
                    NavigationAction.PopAllAndNavigateTo(InviteFriendLandingRoute().path)
                )
            }
        }
    }

    /**
     * An empty field shows emailRequired and a non-matching one shows invalidEmail; only a valid
     * address reaches the repository.
     */
    fun sendEmailInvite(emailRequired: String, invalidEmail: String) {
        // Set before validation so the send control is busy at once. Every branch below clears it
        // (the repository never reports a null error).
        isSendingReferral.value = true
        if (email.value.isNotEmpty()) {
            if (!validateEmail()) {
                errorFound.value = true
                error.value = invalidEmail
                isSendingReferral.value = false
            } else {
                // The request runs on the IO dispatcher, and its callbacks write only the
                // StateFlow fields.
                viewModelScope.launch(Dispatchers.IO) {
                    loyaltyRepository.sendReferralInviteWithEmail(
                        request = ReferralEmailRequest(email.value),
                        onLoading = { },
                        onSuccess = { response: ReferralResponse, statusCode: Int ->
                            isSendingReferral.value = false
                            showSuccess.value = statusCode
                        },
                        onError = {
                            when (it) {
                                null -> {}
                                else -> {
                                    isSendingReferral.value = false
                                    showError.value = true

                                }
                            }
                        }

                    )
                }
            }
        } else {
            errorFound.value = true
            error.value = emailRequired
            isSendingReferral.value = false
        }

    }

    /**
     * With isRedirect true, this also emits LandingRoute, which handleAction turns into a pop-all
     * navigation.
     */
    fun dismissSuccess(isRedirect: Boolean) {
        showSuccess.value = -1
        if (isRedirect == true)
            actionEmitter(InviteFriendActions.LandingRoute)
    }

    fun dismissError() {
        showError.value = false
    }

    /**
     * The whole field must match Android's EMAIL_ADDRESS pattern.
     */
    private fun validateEmail(): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email.value).matches()
    }

    fun showDialog() {
        showDialog.value = true
    }

    fun closeDialog()
    {
        showDialog.value = false
    }

    /**
     * History loads once per instance, so the totals reflect the month in which the view model was
     * created.
     */
    init {
        getInviteHistory()


    }
    private fun getInviteHistory() {
        viewModelScope.launch (Dispatchers.IO){
            loyaltyRepository.getLoyaltyReferHistory(
                startDateOfCurrentMonth(),
                endDateOfCurrentMonth(),
                onLoading = {

                },
                onSuccess = { response: InviteHistoryResponse ->

                    if (!response?.details?.payload?.referrals.isNullOrEmpty()) {
                        val count = response?.details?.payload?.referrals?.size
                        if (count != null) {
                            val totalPoints =
                                response?.details?.payload?.referrals?.sumOf { it.points ?: 0 } ?: 0
                            totalInvites.value = count
                            totalInvitePoints.value = totalPoints

                        }
                    }
                },
                onError = {}
            )
        }

    }
    /**
     * Returns the first day of the current month as ISO yyyy-MM-dd text, the lower bound of the
     * history query.
     */
    private fun startDateOfCurrentMonth(): String {
        return LocalDate.of(
            LocalDate.now().year,
            LocalDate.now().month,
            1
        ).toString() // year and month are same as today's values
    }

    /**
     * lengthOfMonth gives 28 to 31 and accounts for leap years, so the range ends on the month's
     * last day.
     */
    private fun endDateOfCurrentMonth(): String {
        return LocalDate.of(
            LocalDate.now().year,
            LocalDate.now().month,
            LocalDate.now().lengthOfMonth()
        ).toString() // instead of 1 we specify the length of the current month
    }

    sealed class InviteFriendActions : ClickAction() {
        object PopOffStack : InviteFriendActions()
        object ShareDeal : InviteFriendActions()
        object LandingRoute : InviteFriendActions()
    }
}
