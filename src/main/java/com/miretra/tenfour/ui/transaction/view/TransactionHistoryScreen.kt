/*
 * Builds the Compose UI for the transaction history tab. TransactionTabScreen refetches
 * transactions from TransactionViewModel each time the lifecycle reaches ON_START. It collects the
 * view model's flows as State and passes them, with two remembered boolean flags and a list scroll
 * state, to TransactionTabContent, which renders into the Scaffold body. The rest of the file
 * supplies the pieces that tab is built from: a top bar whose report button depends on the grouped
 * transaction map, a savings and fill-up summary card, clickable list rows, a centred spinner and
 * an empty-state card. openTransactionDetailsActivity serializes a transaction to JSON and starts
 * the details activity with it as an extra.
 */
package com.miretra.tenfour.ui.transaction.view

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionViewModel
import com.miretra.tenfour.ui.transactiondetails.view.TransactionDetailsActivity
import com.miretra.tenfour.utils.UtilityMethods
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to one resolved by Koin, so callers normally pass only the
 * NavHostController, and previews or tests can inject their own.
 */
@Composable
fun TransactionTabScreen(
    navController: NavHostController,
    model: TransactionViewModel = koinViewModel()
) {
    // The lifecycle event returned here is the key of the LaunchedEffect below, so each new event
    // restarts that effect.
    val event = UtilityMethods.rememberLifecycleEvent()
    // These flags live here so the top bar can open the report sheet while the content both reads
    // and resets them through the state holders passed down.
    val showTransactionReportBottomSheet = remember { mutableStateOf(false) }
    // This screen only creates this flag and hands it down; it neither reads nor sets it itself.
    val showEmailSentModal = remember { mutableStateOf(false) }
    // The effect restarts on every event change but fetches only on ON_START. For example,
    // ON_CREATE then ON_START triggers one fetch, and ON_RESUME does nothing. Coming back to the
    // foreground passes through ON_START again, so the list is reloaded then.
    LaunchedEffect(event) {
        if (event == Lifecycle.Event.ON_START) {
            model.getTransactions()
        }
    }
    BackoffTheme {
        Column(modifier = Modifier
            .background(Color.White)
            .fillMaxSize()) {
            // These three are kept as State objects instead of unwrapped values, so the children
            // that read them recompose when the flows emit.
            val totalSavings = model.totalSavings.collectAsState()
            val fillUps = model.fillUps.collectAsState()
            val transactionList = model.transactionList.collectAsState()
            // The loading flag is unwrapped here, so this Column's scope recomposes whenever
            // loading starts or stops.
            val transactionsLoading = model.transactionsLoading.collectAsState().value
            // The scroll state is remembered at this level, so the list position survives
            // recompositions of the content lambda.
            val listState = rememberLazyListState()
            // The 48dp top padding is applied outside the Scaffold. The Scaffold's own inner
            // padding is delivered separately to the content lambda.
            Scaffold(
                modifier = Modifier
                    .background(Color.White)
                    .padding(top = 48.dp),
                topBar = {
                    TransactionTabTopBar(transactionList.value) { showTransactionReportBottomSheet.value = true }
                },
                content = { padding ->
                    TransactionTabContent(
                            transactionsLoading,
                            transactionList,
                            showTransactionReportBottomSheet,
                            showEmailSentModal,
                            navController,
                            listState,
                            totalSavings,
                            fillUps
                        )(padding)
                }
            )

        }
    }
}

/**
 * Same title and end padding as the plain bar in TransactionTabTopBar, plus the report button as
 * the only action, which forwards onClick unchanged.
 */
@Composable
internal fun TransactionHistoryTopAppBar(onClick: () -> Unit) {
    TopAppBar(
        title = {
            transactionHistoryTitle()
        },
        modifier = Modifier.padding(end = 12.dp),
        actions = {
            GenerateReportButton(onClick = onClick)
        }
    )
}

/**
 * The report button shows only when there are transactions, since the report sheet opens only
 * beside a non-empty list.
 */
@Composable
internal fun TransactionTabTopBar(transactionList: Map<String, List<Transaction>>, onClick: () -> Unit) {
    // isNotEmpty counts map keys, not transactions. A map holding a key with an empty list still
    // shows the report button.
    if (transactionList.isNotEmpty()) {
        TransactionHistoryTopAppBar(onClick)
    } else {
        // This bar matches the other branch in title and padding but has no actions, so the title
        // stays in the same place when the button appears.
        TopAppBar(
            title = {
                transactionHistoryTitle()
            },
            modifier = Modifier.padding(end = 12.dp)
        )
    }
}

@Composable
private fun transactionHistoryTitle() {
    Text(
        text = stringResource(R.string.transactions),
        style = TextStyle(
            fontSize = 22.sp,
            lineHeight = 28.sp,
            fontWeight = FontWeight(400),
            color = colorResource(R.color.c_12181D),
        )
    )
}

@PreviewLightDark
@Composable
private fun PreviewTopAppBar() {
    TransactionHistoryTopAppBar {

    }
}

/**
 * It takes State rather than plain values, so the .value reads below happen here and only this
 * card recomposes when the totals change.
 */
@Composable
internal fun SummaryCard(totalSavings: State<Double>, fillUps: State<Int>) {
    Card(
        modifier = Modifier
            .wrapContentSize()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .background(color = Color.White)
                .fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp),
            ) {

                // The savings Double is passed through formatCurrency, and the label below it
                // comes from a string resource.
                Text(
                    text = totalSavings.value.formatCurrency(),
                    style = TextStyle(
                        fontSize = 28.sp,
                        lineHeight = 34.sp,
                        fontWeight = FontWeight(600),
                        color = Color(0xFF1D2C38),
                        letterSpacing = 0.36.sp,
                    )
                )
                Text(
                    text = stringResource(R.string.total_savings),
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = Color(0xFF7C858E),
                    )
                )
            }


            // A 1dp-wide, 64dp-tall Divider serves as the vertical separator between the two
            // columns.
            Divider(
                color = colorResource(R.color.neutral_gray_02),
                modifier = Modifier
                    .padding(8.dp)
                    .width(1.dp)
                    .height(64.dp)
            )

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp),
            ) {
                // The fill-up count is printed with toString, so there is no digit grouping: 1200
                // shows as "1200".
                Text(
                    text = fillUps.value.toString(),
                    style = TextStyle(
                        fontSize = 28.sp,
                        lineHeight = 34.sp,
                        fontWeight = FontWeight(600),
                        color = Color(0xFF1D2C38),
                        letterSpacing = 0.36.sp,
                    )
                )
                Text(
                    text = stringResource(R.string.fill_ups),
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = Color(0xFF7C858E),
                    )
                )

            }
        }
    }
}

@Composable
fun CenteredProgressSpinner() {
    // fillMaxSize gives the indicator the whole parent area, so Alignment.Center places it in the
    // middle of the available space.
    Box(modifier = Modifier
        .fillMaxSize()
       ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            color = colorResource(R.color.first_mile_accent),
            strokeWidth = 4.dp
        )
    }
}

/**
 * It emits a Row followed by a Divider as siblings, so the caller's layout decides how they stack.
 * In a list, each item ends with its own separator line.
 */
@Composable
fun transactionsListItem(
    transaction: Transaction,
    openTransactionDetails: () -> Unit
) {
    // clickable comes after padding in the chain, so only the area inside the 16dp inset responds
    // to taps. The white background still covers the full row.
    Row(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable { openTransactionDetails() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the Row's only weighted child. The unweighted total is measured first, and this
        // column takes all remaining width whatever the 0.25 value. That pushes the amount to the
        // right edge.
        Column(
            modifier = Modifier.weight(0.25f)
        ) {
            // A null station name becomes a single space instead of an empty string. The first
            // line therefore keeps its height, and the date does not move up.
            Text(
                text = transaction.stationName?: " ",
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(700),
                    color = colorResource(R.color.c_12181D),
                )
            )
            Text(
                text = transaction.shortDate,
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                    color = colorResource(R.color.c_515F6B),
                )
            )
        }

        // TextAlign.Right only aligns within this Text's own wrapped width. The amount reaches the
        // right edge because the weighted column pushes it there.
        Text(
            text = transaction.total.formatCurrency(),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(700),
                color = colorResource(R.color.c_12181D),
                textAlign = TextAlign.Right,
            ),
        )
    }
    Divider(
        color = colorResource(R.color.neutral_gray_02),
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
    )
}

@Composable
private fun GenerateReportButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The fixed 40dp height is applied first and the caller's modifier is chained after it with
    // then. The default empty Modifier leaves the button unchanged.
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(40.dp)
            .then(modifier),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.buttonColors(colorResource(R.color.neutral_gray_02)),
        contentPadding = PaddingValues(horizontal = 14.dp),

    ) {
        // The label is a separate composable, so its text style stays apart from the Button's
        // colours and shape.
        reportButtonLabel()
    }
}

@Composable
private fun reportButtonLabel() {
    Text(
        text = stringResource(R.string.get_report),
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight(500),
            color = colorResource(R.color.c_12181D),
        )
    )
}

@PreviewLightDark
@Composable
private fun PreviewGenerateReportButton() {
    GenerateReportButton {

    }
}

@Preview(showBackground = true)
@Composable
fun PreviewTransactionListItem() {
    val mockTransaction = Transaction(
        1,
        80.0,
        10.0,
        "2023-10-01 09:30:30.000000+00:00",
        -4.0,
        501,
        30.0,
        1,
        840,
        "INV5001",
        "Green Energy Fuel",
        35,
        87,
        "1122"
    )
    // The row is wrapped in MaterialTheme so it renders without the app theme, with an empty click
    // handler.
    MaterialTheme {
        transactionsListItem(transaction = mockTransaction, {})
    }
}

@Composable
internal fun NoTransactions(findFuelClick: () -> Unit) {
    // The grey background fills the whole area, and TopStart alignment keeps the card at the top
    // of it.
    Box(
        modifier = Modifier
            .background(color = colorResource(R.color.neutral_gray_02))
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            // The 96dp vertical padding sits outside the card and leaves the grey background
            // visible above and below it.
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 16.dp, vertical = 96.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(neutralWhite),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(horizontal = 16.dp, vertical = 32.dp),
                ) {
                    // fillMaxWidth with Alignment.Center centres the dollar icon across the card's
                    // width.
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_dollar_sign),
                        contentDescription = "Dollar Icon",
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        alignment = Alignment.Center
                    )
                    Text(
                        text =
                        stringResource(R.string.no_transaction_title),
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 18.sp,
                            lineHeight = 32.sp,
                            color = Color(0xFF12181D),
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                        )
                    )

                    Text(
                        text =
                        stringResource(R.string.no_transaction_message),
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 20.sp,
                            color = Color(0xFF515F6B),
                            fontWeight = FontWeight(400),
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.25.sp
                        )
                    )

                    // The button calls findFuelClick when tapped, and the 20dp horizontal padding
                    // insets it from the card's inner padding.
                    OutlinedButton(
                        onClick = { findFuelClick() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        border = BorderStroke(1.dp, colorResource(R.color.neutral_grey_03))
                    ) {
                        outlinedButtonLabel()
                    }
                }
            }


        }
    }
}

@Composable
private fun outlinedButtonLabel() {
    Text(
        text = stringResource(R.string.find_fuel),
        style = TextStyle(
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight(500),
            color = colorResource(R.color.c_12181D),
        )
    )
}

@PreviewLightDark
@Composable
fun PreviewNoTransaction() {
    // Renders the empty state with a no-op callback, in both light and dark modes.
    NoTransactions {  }
}


/**
 * Takes any Context and starts the details activity from it, with the transaction carried as a
 * JSON string, not as a Parcelable.
 */
fun openTransactionDetailsActivity(context: Context, transaction: Transaction) {
    val intent = Intent(context, TransactionDetailsActivity::class.java)
    // The extra is stored under the literal key "Transaction". Whatever reads it in the details
    // activity has to use the same key and parse the JSON back into a Transaction.
    intent.putExtra("Transaction", UtilityMethods.convertObjectToJSON(transaction))
    context.startActivity(intent)
}
