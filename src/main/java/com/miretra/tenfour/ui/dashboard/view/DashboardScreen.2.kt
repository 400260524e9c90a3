package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.dashboard.DashboardStyles
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import com.miretra.tenfour.ui.neutralBlack

/**
 * Dashboard card with up to ten recent transactions. Row clicks go to onListItemClick, and "view
 * all" opens the transaction history screen.
 */
@Composable
fun TransactionHistoryListCard(
    navController: NavHostController,
    dashboardViewModel: DashboardViewModel,
    onListItemClick: (transaction: Transaction) -> Unit
){
    val allRecentTransactionsResponse =
        dashboardViewModel.transactionResponse.collectAsState()


    val transactionsLoading = dashboardViewModel.transactionsLoading.collectAsState()

    // Nothing is drawn until a response has arrived, so the card stays hidden rather than showing
    // an empty frame.
    if (allRecentTransactionsResponse.value != null) {

        // A null transactionList counts as empty, and the check below then hides the whole card.
        val transactionList = allRecentTransactionsResponse.value?.transactionList ?: listOf()

        // The card appears only when the response holds at least one transaction. An empty history
        // shows no card at all.
        if (transactionList.isNotEmpty()){
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(24.dp)
                    )
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start) {

                    // The header title and "view all" share the row by weight 3 to 1, so the link
                    // takes a quarter of the width.
                    Row (
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ){

                        //List header text
                        Text(
                            modifier = Modifier
                                .weight(3f)
                                .padding(start = 16.dp, end = 8.dp, top = 16.dp),
                            text = stringResource(id = R.string.recent_transactions),
                            style = TextStyle(
                                fontSize = 17.sp,
                                lineHeight = 22.sp,
                                fontWeight = FontWeight(600),
                                color = colorResource(R.color.list_header_text),
                                letterSpacing = 0.1.sp
                            ),
                            textAlign = TextAlign.Start
                        )

                        //view all button
                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 8.dp, end = 16.dp, top = 16.dp)
                                .clickable {
                                    // Navigation runs before the analytics event, so the event is
                                    // sent only after the navigation call returns.
                                    openTransactionHistoryScreen(navController)
                                    AnalyticsManager.sendViewAllRecentTransactionsClickEventFromDashboard()
                                },
                            text = stringResource(id = R.string.view_all),
                            style = DashboardStyles.DashboardSmallHeadlineText().style,
                            color = neutralBlack,
                            textAlign = TextAlign.End,
                            textDecoration = TextDecoration.Underline
                        )
                    }

                    // While a reload runs, the spinner replaces the rows but the header and its
                    // "view all" link stay visible.
                    if (transactionsLoading.value) {
                        CenteredProgressSpinner()
                    } else {
                        if (allRecentTransactionsResponse.value?.transactionList != null) {
                            allRecentTransactionsResponse.value?.transactionList.let {
                                if (!it.isNullOrEmpty()) {
                                    // Newest transactions first, at most ten on the card
                                    it.sortedByDescending { it.timeStamp }.take(10).forEach {
                                        TransactionsListItem(
                                            transaction = it,
                                            onListItemClick = onListItemClick
                                        )
                                        // Every row is followed by a divider, including the last
                                        // one.
                                        Divider(
                                            color = colorResource(id = R.color.neutral_gray_02)
                                        )
                                    }
                                    allRecentTransactionsResponse.value?.transactionList?.let {
                                        // The size is that of the full list, not the ten shown. A
                                        // list of exactly 10 still gets the footer link, though
                                        // nothing is cut off.
                                        if (it.size >= 10) {
                                            Text(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(bottom = 16.dp)
                                                    .clickable {
                                                        // Unlike the header link, this footer link sends no
                                                        // analytics event.
                                                        openTransactionHistoryScreen(
                                                            navController = navController
                                                        )
                                                    },
                                                text = stringResource(id = R.string.view_all),
                                                style = DashboardStyles.DashboardSmallHeadlineText().style,
                                                color = neutralBlack,
                                                textAlign = TextAlign.Center,
                                                textDecoration = TextDecoration.Underline
                                            )
                                        }
                                    }
                                } else {
                                    NoRecentTransactions()
                                }
                            }
                        } else {
                            NoRecentTransactions()
                        }
                    }
                }
            }
        }
    }
}
