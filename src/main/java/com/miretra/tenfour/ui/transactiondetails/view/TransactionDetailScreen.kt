/*
 * Builds a Compose transaction detail screen. It applies the app theme, runs a caller-supplied
 * effect, and loads a station logo through Coil. The logo painter, the transaction and the
 * location and product states go to a Scaffold with a top bar and body content. DetailsContents
 * lays out the receipt rows: invoice, date, card, product lines shown only for single-fuel
 * transactions, tier info, subtotal, savings, an optional new-user discount, total and points.
 * Each row goes through TransactionDetailListEntry. Product and location arrive as State objects,
 * so reading their value inside composition recomposes the rows when they change.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.transactions.Discount
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.brandTeal
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray06
import com.miretra.tenfour.ui.neutralGray07
import com.miretra.tenfour.ui.roboto_regular
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 * Entry composable for the screen. The background column is built first, then the logo request,
 * then the Scaffold; closeFunc and transactionReceipt reach only the top bar, and the product,
 * city and address states go straight to the content builder.
 */
@Composable
fun TransactionDetailScreen(
    closeFunc: () -> Unit,
    transaction: Transaction,
    sharePDFFile: (InputStream, String) -> Unit,
    quantityString: String,
    productNameState: State<String>,
    locationCity: State<String?>,
    locationAddress: State<String?>,
    logoUrl: State<String?>,
    launchedEffect: @Composable () -> Unit,
    transactionReceipt: () -> Unit,
    currencyString: String,
    lastFourNumber: String
){

    BackoffTheme {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.neutral_gray_02))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {


            // The caller's effect is invoked inside the composition on every recomposition, so any
            // one-shot work it does must guard itself, for example with LaunchedEffect.
            launchedEffect()

            val listState = rememberLazyListState()
            val context = LocalContext.current
            // Reading logoUrl.value here ties the request to that state, so a new URL rebuilds the
            // request. allowHardware(false) keeps Coil from producing hardware bitmaps, the SVG
            // decoder lets vector logos load, all three cache levels are on, and Size.ORIGINAL
            // decodes at the image's intrinsic size instead of the layout size.
            val imageRequest = ImageRequest.Builder(context)
                .data(logoUrl.value)
                .allowHardware(false)
                .decoderFactory(SvgDecoder.Factory())
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .networkCachePolicy(CachePolicy.ENABLED)
                .size(coil.size.Size.ORIGINAL)
                .crossfade(true)
                .build()

            val logoPainter = rememberAsyncImagePainter(imageRequest)
            val isLoaded = remember { mutableStateOf(false) }
            // Only Success and Error change the flag; Loading and Empty leave the last value, so a
            // logo that loaded once stays marked loaded while a later request is still in flight.
            if (logoPainter.state is AsyncImagePainter.State.Success) {
                isLoaded.value = true
            } else if (logoPainter.state is AsyncImagePainter.State.Error) {
                isLoaded.value = false
            }

            // TransactionDetailScaffoldContent returns a function of the Scaffold's inner padding,
            // which is invoked immediately so the content is offset below the top bar.
            Scaffold(
                modifier = Modifier.background(Color.White),
                topBar = { TransactionDetailTopBar(closeFunc, transactionReceipt) },
                content = { padding ->
                    TransactionDetailScaffoldContent(
                        listState = listState,
                        transaction = transaction,
                        urlPainter = logoPainter,
                        urlLoadingSuccess = isLoaded,
                        locationAddress = locationAddress,
                        productName = productNameState,
                        locationCity = locationCity
                    )(padding)
                }
            )
        }
    }
}

/**
 * Emits the receipt rows in a fixed top-to-bottom order; fuel-specific rows, the tier block and
 * the new-user discount row appear only when their conditions hold.
 */
@Composable
fun DetailsContents(transaction: Transaction, productName: State<String>, locationCity: State<String?>) {
    // Picks the first discount whose item code is 2; a null or empty discount list yields null and
    // hides the new-user discount row further down.
    val newUserDiscounts: Discount? = transaction.discount?.firstOrNull {
        it.item == 2
    }

    // Styles
    val titleStyle = TextStyle(
        fontSize = 16.sp, // font size
        fontWeight = FontWeight(400), // font weight
        color = neutralGray07, // font color
        lineHeight = 16.sp // line height
    )
    val bodyStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        color = neutralBlack,
        textAlign = TextAlign.End,
        lineHeight = 16.sp
    )
    val troutStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(400),
        color = brandTeal,
        textAlign = TextAlign.End,
        lineHeight = 16.sp
    )

    val lastRow = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.W400,
        color = neutralGray06,
        fontFamily = roboto_regular,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )

    val totalStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(800),
        color = neutralBlack,
        textAlign = TextAlign.End,
        lineHeight = 16.sp
    )

    val listEntryModifier = Modifier
        .padding(horizontal = 16.dp)
        .background(Color.White)
        .fillMaxWidth()

    Row(
        modifier = listEntryModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {}

    TransactionDetailListEntry(
        title = stringResource(R.string.invoice_number),
        body = transaction.invoiceNumber,
        titleStyle = titleStyle,
        bodyStyle = bodyStyle
    )

    TransactionDetailListEntry(
        title = stringResource(R.string.transaction_date),
        body = transaction.fullDateAtTime,
        titleStyle = titleStyle,
        bodyStyle = bodyStyle
    )

    TransactionDetailListEntry(
        title = stringResource(R.string.payment_method),
        body = "**** ${transaction.lastFourNumber}",
        titleStyle = titleStyle,
        bodyStyle = bodyStyle
    )

    // Product, quantity and per-gallon prices are shown only when isSingleFuel() is true, behind
    // their own divider.
    if (transaction.isSingleFuel()) {

        Divider(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .fillMaxWidth()
                .height(1.dp), color = colorResource(
                R.color.neutral_gray_02
            )
        )

        TransactionDetailListEntry(
            title = stringResource(R.string.product),
            body = productName.value,
            titleStyle = titleStyle,
            bodyStyle = bodyStyle
        )

        // The quantity goes through its string form before becoming a BigDecimal, so rounding
        // works on the printed decimal rather than the binary double: 28.295 becomes 28.30 with
        // HALF_UP.
        TransactionDetailListEntry(
            title = stringResource(R.string.quantity),
            body = String.format(
                stringResource(R.string.quantity_unit_of_measure),
                BigDecimal(transaction.quantity.toString()).setScale(2, RoundingMode.HALF_UP)
            ),
            titleStyle = titleStyle,
            bodyStyle = bodyStyle
        )

        // Retail price adds the savings back onto the paid total and divides by gallons: a total
        // of 60.00 with 6.00 savings over 20 gallons gives 3.30, formatted by formatCurrency with
        // a "/gal" suffix.
        TransactionDetailListEntry(
            title = stringResource(R.string.retail_price),
            body = "${((transaction.total + transaction.totalSavings()) / transaction.quantity).formatCurrency()}/gal",
            titleStyle = titleStyle,
            bodyStyle = bodyStyle
        )

        // Discount price adds back only the new-user incentive, so it sits between the paid price
        // per gallon and the retail price: total 60.00, incentive 2.00 over 20 gallons gives
        // 3.10/gal.
        TransactionDetailListEntry(
            title = stringResource(R.string.discount_price),
            body = "${((transaction.total + transaction.newUserIncentive) / transaction.quantity).formatCurrency()}/gal",
            titleStyle = titleStyle,
            bodyStyle = bodyStyle
        )


    }

    // Tier discounts use item code 3; only the first match is used, and its presence alone decides
    // whether the tier section is drawn.
    val tierDiscounts: Discount? = transaction.discount?.firstOrNull {
        it.item == 3
    }

    // The tier section is shown only when an item-3 discount exists, but TierText receives the
    // whole transaction and does its own lookups.
    if(tierDiscounts!=null) {
        val inMemData = LoyaltyUIData().apply {
            currentActiveTier = LoyaltyUIData.getTierFromString(tierDiscounts.description)
            currentMonthdiscount= tierDiscounts.discount
        }

        val tierModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)

        Column(modifier = tierModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){

            TierText(transaction)

        }

    }

    Divider(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .height(1.dp), color = colorResource(
            R.color.neutral_gray_02
        )
    )



    TransactionDetailListEntry(
        title = stringResource(R.string.transaction_receipt_subtotal_header),
        body = transaction.subtotal().formatCurrency(),
        titleStyle = titleStyle,
        bodyStyle = bodyStyle
    )

    // Savings are prefixed with a minus sign and drawn in the teal style to set them apart from
    // the charges.
    TransactionDetailListEntry(
        title = stringResource(R.string.transaction_receipt_savings_header),
        body = "-${transaction.discountSavings().formatCurrency()}",
        titleStyle = titleStyle,
        bodyStyle = troutStyle
    )

    if(newUserDiscounts!=null) {
        // The header shows the discount rounded to a whole number while the value shows it in
        // full: 4.6 gives a header built with 5 and a body of "-" plus formatCurrency(4.6).
        val roundedDiscount = newUserDiscounts.discount.roundToInt()
        TransactionDetailListEntry(
            title = String.format(stringResource(R.string.transaction_receipt_new_user_discount_header), roundedDiscount),
            body = "-${newUserDiscounts.discount.formatCurrency()}",
            titleStyle = titleStyle,
            bodyStyle = troutStyle
        )
    }

    // The total uses the weight-800 style for both title and value, so it is the only bold row.
    TransactionDetailListEntry(
        title = stringResource(R.string.transaction_receipt_total_header),
        body = transaction.total.formatCurrency(),
        titleStyle = totalStyle,
        bodyStyle = totalStyle
    )

    // Points use the format resource with pointsEarned() and a centered grey style, and a 16dp
    // spacer ends the list.
    val pointsBreakdown = String.format(
        stringResource(R.string.transaction_receipt_points_earned),
        transaction.pointsEarned()
    )
    Text(text = pointsBreakdown, style = lastRow)

    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Draws one receipt row with the title at the start and the value at the end. A null title or body
 * shows as empty text, and a null style falls back to a 16sp, weight-500 black style.
 */
@Composable
private fun TransactionDetailListEntry(
    title: String?, body: String?,
    titleStyle: TextStyle?,
    bodyStyle: TextStyle?
) {
    // Padding comes before background, so the 16dp margin stays outside the white area and shows
    // the parent's background.
    val listEntryModifier = Modifier
        .padding(horizontal = 16.dp, vertical = 16.dp)
        .background(Color.White)
        .fillMaxWidth()

    val titleStyle1 = titleStyle ?: TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        color = neutralBlack,
        lineHeight = 16.sp
    )

    val bodyStyle1 = bodyStyle ?: TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight(500),
        color = neutralBlack,
        lineHeight = 16.sp
    )

    Row(
        modifier = listEntryModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title ?: "",
            style = titleStyle1
        )
        // softWrap is off so a value stays on one line next to its title instead of wrapping under
        // it.
        Text(
            text = body ?: "",
            softWrap = false,
            style = bodyStyle1

        )
    }
}

/**
 * Preview that renders the full screen from a sample transaction, fixed product and location
 * states, and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun TransactionDetailsScreenPreview(){
    // The arguments are positional and must follow the Transaction constructor's parameter order.
    val mockTransaction = Transaction(
        8078,
        175.25,
        75.27,
        "Fri Mar 08 2024 22:49:13 GMT+0000",
        28.29,
        null,
        30.0,
        4954,
        null,
        "5252",
        "Super Gas Station Pro Extreme",
        null,
        2,
        "1234"
    )
    val productName = remember { mutableStateOf("Diesel")}
    val locationCity = remember { mutableStateOf("Sacramento")}
    val locationAddress = remember { mutableStateOf("123 Fake St.")}
    val logoUrl = remember { mutableStateOf("")}


    // The named and positional arguments are mixed; the bare lambdas after logoUrl fill
    // launchedEffect and transactionReceipt by position.
    TransactionDetailScreen(
        {},
        mockTransaction,
        { _, _ -> },
        "simul",
        productNameState = productName,
        locationCity = locationCity,
        locationAddress = locationAddress,
        logoUrl = logoUrl,
        {},
        {},
        "Doll Hairs",
        "1234",
    )
}
