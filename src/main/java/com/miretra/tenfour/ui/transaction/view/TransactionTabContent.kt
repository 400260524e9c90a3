/*
 * Renders the transaction tab body as a composable function object that takes the scaffold
 * padding: a spinner while loading, an empty-state view when there are no transaction groups, and
 * otherwise the grouped list. Two shared MutableState flags drive the report bottom sheet and the
 * email-sent modal. The report's success callback gets both flags, so a send can hand control from
 * the sheet to the modal. Callbacks are remembered, keyed on the state objects.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * transactionLoading is a plain Boolean fixed at construction, so a change in loading needs a new
 * instance. The State parameters are read live inside invoke.
 */
@Suppress("detekt:LongParameterList", "detekt:FunctionNaming")
@OptIn(ExperimentalFoundationApi::class)
internal class TransactionTabContent(
    private val transactionLoading: Boolean,
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val showTransactionReportBottomSheetState: MutableState<Boolean>,
    private val showEmailSentModalState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val listState: LazyListState,
    private val totalSavings: State<Double>,
    private val fillUps: State<Int>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Loading is checked first, so an empty map while loading still shows the spinner, not the
        // empty state.
        if (transactionLoading) {
            CenteredProgressSpinner()
        } else {
            if (transactionsList.value.isEmpty()) {
                NoTransactions(TransactionTabNoTransactionsClick(navController))
            } else {
                // The sheet and modal checks are independent, so both can compose in the same pass
                // if both flags are true.
                if (showTransactionReportBottomSheetState.value) {
                    // The key is the state object, not its value, so the same callback instance is
                    // reused while the same state is passed in.
                    val onDismiss = remember(
                        showTransactionReportBottomSheetState
                    ) {
                        HideTransactionReportSheet(showTransactionReportBottomSheetState)
                    }
                    val onSuccess = remember(
                        showEmailSentModalState,
                        showTransactionReportBottomSheetState
                    ) {
                        TransactionReportSent(showEmailSentModalState, showTransactionReportBottomSheetState)
                    }

                    TransactionReportScreen(
                        onDismiss = onDismiss,
                        onSent = onSuccess
                    )
                }

                if (showEmailSentModalState.value) {
                    val onDismiss = remember(
                        showEmailSentModalState
                    ) {
                        HideEmailSentModal(showEmailSentModalState)
                    }
                    EmailSentModal(
                        onDismiss = onDismiss
                    )
                }

                // This is built inside composition because stringResource is composable, and the
                // localized labels are re-read on each recomposition.
                val headers = mapOf(
                    "today" to stringResource(id = R.string.today),
                    "yesterday" to stringResource(id = R.string.yesterday)
                )

                // Disables the overscroll effect for the transaction list
                val nullOverscroll = LocalOverscrollConfiguration provides null

                CompositionLocalProvider(nullOverscroll) {
                    // The trailing () invokes the new list object at once, inside the provider, so
                    // the null overscroll setting applies to it.
                    TransactionTabListContent(
                        innerPadding,
                        listState,
                        transactionsList,
                        transactionLoading,
                        totalSavings,
                        fillUps,
                        headers,
                        navController
                    )()
                }
            }
        }
    }
}
