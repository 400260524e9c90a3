/*
 * Decides on each recomposition which bottom-navigation popups to show, using state held in the
 * two view models: a tier-active dialog, a transaction receipt modal or a tier-unlocked sheet.
 * Every popup needs globalLocationSettingEnabled. An open receipt holds back both tier popups, and
 * the tier-active dialog holds back the unlocked sheet.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.loyalty.view.TierActiveDialog
import com.miretra.tenfour.ui.transactiondetails.view.TransactionReceiptModal
import java.io.InputStream
import java.time.LocalDate

@Composable
fun PopupUIManager(
    findFuelScreenViewModel: FindFuelScreenViewModel,
    bottomNavigationViewModel: BottomNavigationViewModel,
    loyaltyUIData: LoyaltyUIData,
    sharePDFFile: (InputStream?, String) -> Unit
) {
    // collectAsState makes this composable recompose whenever any of these three flags changes.
    val openTierActiveDialog = bottomNavigationViewModel.shouldShowTierActiveDialog.collectAsState()
    val openTierUnlockedBottomSheet =
        bottomNavigationViewModel.shouldShowTierUnlockedBottomSheet.collectAsState()

    val transactionReceiptShouldShown =
        bottomNavigationViewModel.shouldShowTransactionReceipt.collectAsState()

    val fuelSiteList: FuelSite? = bottomNavigationViewModel.fuelSite.value

    // This runs inside composition, so the expiry check is repeated on every recomposition while a
    // generated-code fuel site is stored.
    val fuelCodeForCode = findFuelScreenViewModel.preferencesManager.getFuelSiteForCodeGenerated()
    if (fuelCodeForCode != null) {
        findFuelScreenViewModel.checkFuelCodeExpired(fuelCodeForCode)
    }

    //Open tier active dialog
    if (openTierActiveDialog.value && findFuelScreenViewModel.globalLocationSettingEnabled.value && !transactionReceiptShouldShown.value) {
        // The period strings are built from the current month name and its last day, so a month M
        // with last day 30 gives "M 1, <year>" and "M 30, <year>". The year comes from the device
        // clock.
        val year = LocalDate.now().year
        TierActiveDialog(loyaltyUIData = loyaltyUIData,
            tier = loyaltyUIData.currentActiveTier,
            discountAmount = loyaltyUIData.getTierDiscountAmount(loyaltyUIData.currentMonthdiscount),
            loyaltyUIData.lastMonthPointEarned.toString(),
            bottomNavigationViewModel.getCurrentMonth() + " 1, " + year,
            bottomNavigationViewModel.getCurrentMonth() + " " + bottomNavigationViewModel.getCurrentMonthLastDay() + ", " + year,
            onDismissRequest = {
                bottomNavigationViewModel.updateShowTierActiveDialog(false)
            })
    }


    if (findFuelScreenViewModel.globalLocationSettingEnabled.value && transactionReceiptShouldShown.value) {
        // This id is captured at composition time, so dismissing records the transaction that was
        // shown when this modal was last composed. A null id skips the record.
        val fuelCodeId =
            (bottomNavigationViewModel.receiptTransaction.value as Transaction?)?.fuelcodeid
        TransactionReceiptModal(
            {
                bottomNavigationViewModel.updateShowTransactionReceipt(false)
                if (fuelCodeId != null) {
                    bottomNavigationViewModel.preferencesManager.setMostRecentlyViewedTransactionID(
                        fuelCodeId
                    )
                }
            },
            {
                // The transaction is read again when share is tapped, and if there is none, -1 is
                // passed as the id.
                bottomNavigationViewModel.getTransactionReceipt(
                    (bottomNavigationViewModel.receiptTransaction.value as Transaction?)?.fuelcodeid
                        ?: -1, sharePDFFile
                )
            },
            (bottomNavigationViewModel.receiptTransaction.value as Transaction?)
                ?: Transaction(-1),
            fuelSiteList,
            bottomNavigationViewModel.preferencesManager.fuelTypesList,
            loyaltyUIData
        )
    }

    // openTierUnlocked is called during composition, so it is invoked again on every recomposition
    // while these conditions hold.
    if (openTierUnlockedBottomSheet.value && !openTierActiveDialog.value && findFuelScreenViewModel.globalLocationSettingEnabled.value && !transactionReceiptShouldShown.value) {
        findFuelScreenViewModel.openTierUnlocked()
    }
}
