/*
 * Backs the bottom navigation screen. It checks transaction history for a new receipt, loads the
 * fuel site and receipt PDF for a transaction, and decides when the loyalty tier dialogs appear.
 * Results reach the UI through MutableStateFlow and Compose state fields. PreferencesManager
 * remembers the last seen transaction, invoice, month and tier, so each prompt is raised once per
 * change. Network work runs on Dispatchers.IO through repository calls that take three callbacks.
 * The loyalty checks read whatever LoyaltyManager last loaded into loyaltyUIData, so they should
 * run after getLoyaltyDataFromAPI has completed.
 */
package com.miretra.tenfour.ui.bottomnav.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.LoyaltyManager
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.data.repository.LocationRepository
import com.miretra.tenfour.data.repository.LoyaltyRepository
import com.miretra.tenfour.data.repository.TransactionRepository
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.datamodel.request.referral.ReferralCodeRequest
import com.miretra.tenfour.datamodel.request.transactions.TransactionHistoryRequest
import com.miretra.tenfour.datamodel.request.user.UpdateUserMetaRequest
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import java.io.InputStream
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BottomNavigationViewModel(
    val preferencesManager: PreferencesManager,
    private val transactionRepository: TransactionRepository,
    private val locationRepository: LocationRepository,
    private val loyaltyManager: LoyaltyManager,
    private val loyaltyRepository: LoyaltyRepository,
    private val userRepository: UserRepository
) : BaseViewModel<BottomNavigationState>(BottomNavigationState("")) {

    companion object {
        const val BASE_PEEK_HEIGHT = 160
        const val BASE_PEEK_HEIGHT_ON_GESTURE = 100
    }

    /**
     * Starts at BASE_PEEK_HEIGHT and in this class changes only through setPeekHeight.
     */
    var peekHeight = MutableStateFlow(BASE_PEEK_HEIGHT)
    var shouldShowTransactionReceipt: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Written from the IO coroutines below: receiptTransaction holds the newest unseen transaction
     * and fuelSite holds its location.
     */
    var receiptTransaction = mutableStateOf<Transaction?>(null)
    var fuelSite = mutableStateOf<FuelSite?>(null)
    /**
     * A read-only view of LoyaltyManager's flow, so updates made there show up here with no extra
     * copy.
     */
    val loyaltyUIData: StateFlow<LoyaltyUIData> = loyaltyManager.loyaltyData.asStateFlow()
    var shouldShowTierActiveDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var shouldShowTierUnlockedBottomSheet: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun handleAction(uiAction: UIAction) {

    }

    fun setPeekHeight(toValue: Int) {
        peekHeight.value = toValue
    }

    /**
     * Skips the network call when the carrier ID is null or empty. postApiCall runs on every
     * ending path: success, error or no carrier.
     */
    fun getTransactionsToCheckForNewReceipt(postApiCall: () -> Unit) {
        if ((preferencesManager.getCarrierID() ?: "").isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                transactionRepository.getTransactionHistory(
                    TransactionHistoryRequest(),
                    {
                    },
                    { data ->
                        if (!data?.transactionList.isNullOrEmpty()) {
                            // Sorting ascending by timeStamp and taking the last element picks the
                            // newest; timestamps 5, 9, 7 yield the one at 9.
                            val lastTransaction =
                                data?.transactionList?.sortedBy { it.timeStamp }?.last()
                            // Comparing fuelcodeid with the stored one keeps a transaction that
                            // was already seen from replacing the receipt or refetching its
                            // location.
                            if (lastTransaction != null && preferencesManager.getMostRecentlyViewedTransactionID() != lastTransaction.fuelcodeid) {
                                preferencesManager.setMostRecentlyViewedTransactionID(
                                    lastTransaction.fuelcodeid
                                )

                                if (lastTransaction.locationid != null) {
                                    updateLocationDetails(lastTransaction.locationid)
                                }
                                receiptTransaction.value = lastTransaction
                            }
                            // The invoice number is parsed as an integer and compared against the
                            // stored id; a stored 1042 matches "1042". A missing or non-numeric one
                            // counts as 0, as it is stored.
                            if (lastTransaction != null && (lastTransaction.invoiceNumber?.toIntOrNull() ?: 0) != preferencesManager.getLastInvoiceId()
                            ) {
                                // Each new invoice raises the stored count by one, for example 3
                                // becomes 4, and that value is saved, synced and sent to
                                // analytics. A non-numeric invoice is stored as null.
                                preferencesManager.setLastInvoiceId(lastTransaction.invoiceNumber?.toIntOrNull())
                                val transactionCount =
                                    (preferencesManager.getTransactionCount() ?: 0) + 1
                                preferencesManager.setTransactionCount(transactionCount)
                                // Reads back the invoice id just written, so the synced meta
                                // matches what was stored locally.
                                updateUserMeta(
                                    preferencesManager.getLastInvoiceId(),
                                    transactionCount
                                )
                                updateShowTransactionReceipt(true)
                                AnalyticsManager.sendTransactionCompleted(transactionCount)
                            } else {
                                // Clears the receipt flag when the newest invoice equals the
                                // stored one. With an empty list, neither branch runs and the flag
                                // keeps its old value.
                                updateShowTransactionReceipt(false)
                            }
                        }
                        postApiCall()
                    },
                    {
                        Log.e(this.javaClass.simpleName, "Error loading transactions")
                        postApiCall()
                    }
                )
            }
        } else {
            postApiCall()
        }
    }

    fun updateShowTransactionReceipt(
        shouldShow: Boolean
    ) {
        shouldShowTransactionReceipt.value = shouldShow
    }

    /**
     * A null id does nothing. The loading and error callbacks only log.
     */
    fun updateLocationDetails(locationId: Int?) {
        if (locationId != null) {
            viewModelScope.launch(Dispatchers.IO) {
                locationRepository.getLocationDetail(
                    locationId,
                    {
                        Log.i(this.javaClass.simpleName, "updateLocationDetails - onLoading...")
                    },
                    { data ->
                        if (data?.details != null) {
                            // A response without details leaves the previously shown site in
                            // place.
                            fuelSite.value = data.details
                        }
                    },
                    {
                        Log.e(
                            this.javaClass.simpleName,
                            "updateLocationDetails error: ${it?.errorBody}"
                        )
                    }
                )
            }
        }
    }

    /**
     * The success callback hands the body's byte stream, which may be null, to sharePDFFile
     * together with the id as text. On error sharePDFFile is not called, and with no carrier ID
     * nothing happens.
     */
    fun getTransactionReceipt(fuelCodeId: Int, sharePDFFile: (InputStream?, String) -> Unit) {
        if ((preferencesManager.getCarrierID() ?: "").isNotEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                transactionRepository.getTransactionReceipt(fuelCodeId, {
                    Log.i(this.javaClass.simpleName, "getTransactionReceipt onLoading...")
                }, {
                    sharePDFFile(it?.byteStream(), fuelCodeId.toString())
                }, {
                    Log.e(this.javaClass.simpleName, "getTransactionReceipt error: ${it?.errorBody}")
                }
                )
            }
        }
    }

    fun getLoyaltyDataFromAPI(loginUpdate: (() -> Unit)) {
        // Wraps loginUpdate in a new lambda, so the caller's callback runs when LoyaltyManager
        // invokes its own.
        loyaltyManager.getLoyaltyDataFromAPI { loginUpdate() }
    }

    /**
     * Needs an active tier, a nonzero monthly discount and a stored month that differs from now.
     * For example, a stored "Jan" checked in February shows the dialog and stores "Feb", so later
     * checks that month hide it.
     */
    fun updateCurrentLoyaltyMonth() {
        if (loyaltyUIData.value.currentActiveTier != Tier.DEFAULT
            && loyaltyUIData.value.currentMonthdiscount != 0.0
            && preferencesManager.getCurrentLoyaltyMonth() != getCurrentMonth()
        ) {
            shouldShowTierActiveDialog.value = true
            preferencesManager.setCurrentLoyaltyMonth(getCurrentMonth())
        } else {
            shouldShowTierActiveDialog.value = false
        }
    }

    fun getCurrentMonth(): String {
        // Locale-dependent short name, "Mar" in an English locale. If the locale changes, the
        // stored value no longer matches and the dialog can show again.
        return LocalDate.now().month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }

    fun getCurrentMonthLastDay(): String {
        // Day count of the current month as text, for example "28" for February in a non-leap
        // year.
        return LocalDate.now().lengthOfMonth().toString()
    }

    fun getNextMonth(): String {
        // plusMonths rolls December over to January of the next year.
        return LocalDate.now().plusMonths(1).month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
    }

    fun getNextMonthLastDay(): String {
        return LocalDate.now().plusMonths(1).lengthOfMonth().toString()
    }

    fun updateShowTierActiveDialog(shouldShow: Boolean) {
        shouldShowTierActiveDialog.value = shouldShow
    }

    fun updateShowTierUnlockDialog(shouldShow: Boolean) {
        shouldShowTierUnlockedBottomSheet.value = shouldShow
    }

    /**
     * Shows the sheet once per distinct next-month tier name: the name is stored on showing, and
     * matching names afterwards hide it.
     */
    fun updateNextMonthTier() {
        if (loyaltyUIData.value.nextMonthTier != Tier.DEFAULT &&
            preferencesManager.getNextMonthTier() != getTierName(loyaltyUIData.value.nextMonthTier)
        ) {
            shouldShowTierUnlockedBottomSheet.value = true
            preferencesManager.setNextMonthTier(getTierName(loyaltyUIData.value.nextMonthTier))
        } else {
            shouldShowTierUnlockedBottomSheet.value = false
        }
    }

    /**
     * A null or empty stored code means there is nothing to send.
     */
    fun addExistingInviteCode() {
        val inviteCode = preferencesManager.getInviteCode()
        if (inviteCode.isNullOrEmpty()) {
            return
        }
        // The code is sent uppercased. The stored code is cleared only on success, so after a
        // failure the next call sends it again.
        viewModelScope.launch(Dispatchers.IO) {
            loyaltyRepository.sendReferralInviteWithCode(
                ReferralCodeRequest(inviteCode.uppercase()),
                {},
                { _, _ ->
                    preferencesManager.setInviteCode("")
                },
                {})
        }
    }

    /**
     * Changes the cached user's meta in place, then sends the whole meta. If the user or meta is
     * null, or the user ID is null or empty, nothing is synced.
     */
    fun updateUserMeta(lastInvoiceId: Int?, transactionCount: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            preferencesManager.user?.userMeta?.let { userMeta ->
                userMeta.userSavedSettings?.lastInvoiceID = lastInvoiceId
                // When userSavedSettings is null these assignments are skipped, but the meta is
                // still sent unchanged.
                userMeta.userSavedSettings?.transactionCount = transactionCount
                if ((preferencesManager.getUserId() ?: "").isNotEmpty()) {
                    userRepository.setUserMeta(
                        preferencesManager.getUserId()!!,
                        UpdateUserMetaRequest(userMeta), {},
                        {
                            Log.d("meta", it.toString())
                        },
                        {
                            println("USER META WRITE ERROR")
                        }
                    )
                }
            }
        }
    }
}
