/*
 * Backs the dashboard screen with state flows that the screen observes, filled from the loyalty
 * manager, the loyalty, transaction and user repositories, and the preferences manager. Network
 * work runs in viewModelScope on the IO dispatcher, and repository callbacks write results
 * straight into the flows. Referral points are requested once when the view model is built.
 * Transactions, offers and the referrer code are fetched only when the screen calls the matching
 * method. The intro and tooltip flags are saved locally first, then sent to the server inside the
 * user's metadata.
 */
package com.miretra.tenfour.ui.dashboard.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.transactions.TransactionHistoryRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserMetaRequest
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyOfferProgram
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.OfferProgramEnum
import com.miretra.tenfour.datamodel.response.user.UserDetails
import com.miretra.tenfour.datamodel.response.transactions.TransactionsResponse
import com.miretra.tenfour.ui.dashboard.DashboardState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    val preferencesManager: PreferencesManager,
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltyManager: LoyaltyManager,
    private val transactionRepository: TransactionRepository,
    private val userRepository: UserRepository,
) : BaseViewModel<DashboardState>(initialState = DashboardState("")) {

    private val TAG = javaClass.simpleName
    /**
     * Holds the stored user details and stays null until getUpdatedUserDetails finds a stored
     * user.
     */
    var userName = MutableStateFlow<UserDetails?>(null)
    var transactionResponse = MutableStateFlow<TransactionsResponse?>(null)
    var transactionsLoading = MutableStateFlow(false)
    /**
     * Starts at 500 and is replaced by the server value on success. A response without a point
     * value sets it to null.
     */
    var referralPoints = MutableStateFlow<Int?>(500)
    var shouldShowSpecialPromotionBanner = MutableStateFlow(false)
    var shouldShowSpecialPromotionDialog = MutableStateFlow(false)

    /**
     * Read-only view of the manager's loyalty flow, so updates the manager makes, for example from
     * getLoyaltyDataFromAPI, reach the screen without being copied here.
     */
    val loyaltyUIData: StateFlow<LoyaltyUIData> = loyaltyManager.loyaltyData.asStateFlow()

    init {
        // Runs on construction, so the referral points request starts before the screen calls
        // anything.
        getReferralPoints("email_referral")
    }


    override fun handleAction(uiAction: UIAction) {
        TODO("Not yet implemented")
    }

    /**
     * Hands the work to the manager and calls loginUpdate from the manager's completion callback.
     * When that callback fires is up to the manager.
     */
    fun getLoyaltyDataFromAPI(loginUpdate : () -> Unit) {
        loyaltyManager.getLoyaltyDataFromAPI {
            loginUpdate.invoke() }

    }

    fun getProgressBarPoints(): List<Int> {
        return loyaltyManager.getLoyaltyProgressBarPointsArray()
    }

    /**
     * Only the banner flag is set here. shouldShowSpecialPromotionDialog is left unchanged.
     */
    fun getLoyaltyOfferFromAPI() {
            // Each check reads only the first entry of details2. A null or empty list makes
            // the banner flag false.
            loyaltyManager.getLoyaltyOffers {
                // Banner only for a welcome offer with a positive limit and a positive amount
                shouldShowSpecialPromotionBanner.value = it?.details2?.firstOrNull()
                    ?.offerProgram?.offerProgramId == OfferProgramEnum.WELCOME.value &&
                        it?.details2?.firstOrNull()?.offerProgram?.offerLimit?.value?.let {
                            it > 0
                        } == true &&
                        it?.details2?.firstOrNull()?.offerProgram?.amount?.let {
                            it > 0
                        } == true

            }
    }
    /**
     * Reads the manager's loyaltyOfferResponse directly. It returns null while no response is held
     * there, or when details2 is null or empty.
     */
    fun getLoyaltyOfferProgram(): LoyaltyOfferProgram? {
        return loyaltyManager.loyaltyOfferResponse?.details2?.firstOrNull()?.offerProgram
    }

    /**
     * Does nothing when the stored carrier ID is null or empty. Otherwise it sets the loading flag
     * before launching, so the screen sees it at once, and both callbacks clear it. Each request
     * asks for 10 rows per page.
     */
    fun getTransactions() {
        val carrierID = preferencesManager.getCarrierID()

        if (!carrierID.isNullOrEmpty()) {
            var limit = 10
            transactionsLoading.value = true

            viewModelScope.launch(Dispatchers.IO) {
                transactionRepository.getTransactionHistory(
                    request = TransactionHistoryRequest(rowsPerPage = limit),
                    onLoading = {},
                    onSuccess = { response ->
                        transactionsLoading.value = false
                        response?.let {
                            // A null response leaves the last loaded transactions in place, and an
                            // error does the same, so the list is never cleared here.
                            transactionResponse.value = response
                                                                            }
                    },
                    onError = { errorResponse ->
                        transactionsLoading.value = false
                        Log.e("DashboardViewModel", "Error loading transactions")
                    })
            }
        }

    }


    /**
     * The same value goes to the flow and to preferences, so later reads from preferences match
     * what the screen showed. Errors are ignored and keep the previous value.
     */
    private fun getReferralPoints(pointType :String) {
        viewModelScope.launch(Dispatchers.IO) {
            loyaltyRepository.getReferralPoints(
                pointType = pointType,
                onLoading = { },
                onSuccess = { response ->
                    referralPoints.value = response?.details?.pointValue
                    preferencesManager.setReferralPoints(response?.details?.pointValue)
                },
                onError = { }
            )
        }
    }

    /**
     * Copies the stored user into userName. With no stored user, the flow keeps its previous
     * value.
     */
    fun getUpdatedUserDetails() {
        preferencesManager.user?.let { userDetails ->
            userName.value = userDetails

        }
    }

    fun isIntroModelDisplayed(): Boolean {
        return preferencesManager.isIntroModelDisplayed()
    }

    /**
     * The local flag is set before the coroutine starts, so isIntroModelDisplayed returns true at
     * once even if the server update is skipped or fails. The update sets the flag on the metadata
     * object read from preferencesManager.user and sends that whole object. It is skipped when
     * there is no metadata or no user ID, and its result is ignored.
     */
    fun setIntroModelDisplayed() {

        preferencesManager.setIntroModelDisplayed(true)
        viewModelScope.launch(Dispatchers.IO) {
            preferencesManager.user?.userMeta?.let { userMeta ->
                userMeta.userSavedSettings?.viewedLoyaltyThreeSteps = true
                // The ID is checked here before the !! below, which reads it a second time.
                if (!preferencesManager.getUserId().isNullOrEmpty()) {
                    userRepository.setUserMeta(
                        preferencesManager.getUserId()!!,
                        UpdateUserMetaRequest(userMeta),
                        onLoading = {  },
                        onSuccess = {

                        },
                        onError = {

                        }
                    )
                }
            }
        }
    }
    /**
     * Follows the same steps as setIntroModelDisplayed but sets viewedLoyaltyTooltip, so the same
     * skip and ignore rules apply.
     */
    fun setTooltipDisplayed() {
        preferencesManager.setToolTipDisplayed(true)
        viewModelScope.launch(Dispatchers.IO) {
            preferencesManager.user?.userMeta?.let { userMeta ->
                userMeta.userSavedSettings?.viewedLoyaltyTooltip = true
                if (!preferencesManager.getUserId().isNullOrEmpty()) {
                    userRepository.setUserMeta(
                        preferencesManager.getUserId()!!,
                        UpdateUserMetaRequest(userMeta),
                        onLoading = {  },
                        onSuccess = {

                        },
                        onError = {

                        }
                    )
                }
            }
        }
    }
    /**
     * Only a non-null referrer code is saved. Missing details, a missing code or an error leave
     * the stored code as it was.
     */
    fun getLoyaltyReferrerCode() {
        viewModelScope.launch(Dispatchers.IO) {
            loyaltyRepository.getLoyaltyReferrerCode(
                onLoading = { },
                onSuccess = {
                    if (it?.details != null) {
                        it?.details?.referrerCode?.let { code ->
                            preferencesManager.setReferrerCode(code)
                        }
                    }
                 },
                onError = { }
            )
        }
    }
    fun isInviteFriendEnabled(): Boolean {
        return preferencesManager.getInviteFriendEnabled()
    }

}
