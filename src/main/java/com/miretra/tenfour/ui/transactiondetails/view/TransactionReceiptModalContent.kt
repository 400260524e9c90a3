/*
 * Lays out the post-fill receipt card from a Transaction, its FuelSite and an optional new-user
 * Discount, with every text style supplied by the caller. The top icons call the caller's share
 * and close callbacks. The logo switches from the fuel icon to the loaded painter when
 * useDefaultIcon flips. Amounts come from the Transaction's own helpers and are formatted with
 * formatCurrency. Each label/value line goes through the private ReceiptRow.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.base.formatNumber
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.transactions.Discount
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import kotlin.math.roundToInt

/**
 * The check mark drawn in the white circle above the receipt card.
 */
@Composable
internal fun ReceiptChecmark() {
    // Draws a prebuilt composable taken from ComposableSingletonsTransactionDetails.
    ComposableSingletonsTransactionDetails.TransactionReceiptModalKt.successIcon()
}

/**
 * Body of the post-fill receipt card: share and close icons, the station logo, name and address,
 * the amount saved, the receipt rows, the total and the points earned. useDefaultIcon is true once
 * the logo has loaded; until then the fuel icon stands in.
 */
@Composable
internal fun transactionReceiptModalContent(
    site: FuelSite,
    styleTransactionLabel: TextStyle,
    transaction: Transaction,
    newUserDiscount: Discount?,
    styleSubLabel: TextStyle,
    shareAction: () -> Unit,
    closeAction: () -> Unit,
    styleTransactionLargeNumberSubheader: TextStyle,
    painter: AsyncImagePainter,
    imageSize: Dp,
    styleTransactionVendorName: TextStyle,
    useDefaultIcon: MutableState<Boolean>,
    styleTransactionBody: TextStyle,
    fuelTypeList: FuelTypeList?,
    styleBrandTealLabel: TextStyle,
    styleTransactionTotalAmount: TextStyle
) {
    // Children appear on the card in declaration order, so moving a call moves its element on the
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceBetween with fillMaxWidth puts share at the left edge and close at the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            IconButton(onClick = shareAction, content = ComposableSingletonsTransactionDetails.TransactionReceiptModalKt.shareIcon)
            IconButton(onClick = closeAction, content = ComposableSingletonsTransactionDetails.TransactionReceiptModalKt.closeIcon)
        }

        // useDefaultIcon.value is read during composition, so setting it to true recomposes this
        // Image with the loaded logo. imageSize sets both width and height.
        Image(
            painter = if (useDefaultIcon.value) painter else painterResource(R.drawable.ic_gas),
            contentDescription = stringResource(R.string.transaction_icon_description_station),
            modifier = Modifier.size(imageSize)
        )
        Text(
            text = site.nonNullName,
            style = styleTransactionVendorName,
            modifier = Modifier.padding(top = 8.dp)
        )
        Text(text = site.fullAddress, style = styleSubLabel)

        Text(
            text = stringResource(R.string.transaction_receipt_you_saved),
            style = styleSubLabel,
            modifier = Modifier.padding(top = 16.dp)
        )
        // The headline figure is totalSavings() formatted as currency, in the large subheader
        // style.
        Text(
            text = transaction.totalSavings().formatCurrency(),
            style = styleTransactionLargeNumberSubheader
        )

        // Rows stack in a fixed order. The only conditional rows are the four single-fuel rows and
        // the new-user row.
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // A null invoiceNumber shows as an empty value instead of removing the row.
            ReceiptRow(
                stringResource(R.string.transaction_receipt_invoice_header),
                transaction.invoiceNumber ?: "",
                styleTransactionLabel,
                styleTransactionBody
            )
            ReceiptRow(
                stringResource(R.string.transaction_receipt_payment_date_header),
                transaction.fullDateAtTime,
                styleTransactionLabel,
                styleTransactionBody
            )
            // The value is the localized last-four label, a space, then the digits. A null
            // lastFourNumber leaves the label followed by a trailing space.
            ReceiptRow(
                stringResource(R.string.transaction_receipt_payment_method_header),
                "${stringResource(R.string.transaction_receipt_last_four)} ${transaction.lastFourNumber ?: ""}",
                styleTransactionLabel,
                styleTransactionBody
            )
            // As on the details screen, product, quantity and per-gallon prices only make sense
            // for a single fuel line.
            if (transaction.isSingleFuel()) {
                // getProduct receives the transaction again plus fuelTypeList, which may be null.
                ReceiptRow(
                    stringResource(R.string.transaction_receipt_product_header),
                    transaction.getProduct(transaction, fuelTypeList),
                    styleTransactionLabel,
                    styleTransactionBody
                )
                ReceiptRow(
                    stringResource(R.string.transaction_receipt_quantity_header),
                    "${transaction.quantity.formatNumber()} ${stringResource(R.string.transaction_receipt_quantity_body)}",
                    styleTransactionLabel,
                    styleTransactionBody
                )
                // The price before savings is (total + totalSavings()) / quantity. For example,
                // total 40.00, savings 5.00 and quantity 10 give 4.50 before formatCurrency adds
                // formatting.
                ReceiptRow(
                    stringResource(R.string.transaction_receipt_retail_price_header),
                    "${((transaction.total + transaction.totalSavings()) / transaction.quantity).formatCurrency()}/gal",
                    styleTransactionLabel,
                    styleTransactionBody
                )
                // Only newUserIncentive is added back: total 40.00, incentive 2.00 and quantity 10
                // give 4.20 per gallon.
                ReceiptRow(
                    stringResource(R.string.transaction_receipt_discount_price_header),
                    "${((transaction.total + transaction.newUserIncentive) / transaction.quantity).formatCurrency()}/gal",
                    styleTransactionLabel,
                    styleTransactionBody
                )
            }
            ReceiptRow(
                stringResource(R.string.transaction_receipt_subtotal_header),
                transaction.subtotal().formatCurrency(),
                styleTransactionLabel,
                styleTransactionBody
            )
            // The minus sign is prefixed to the formatted amount, so the savings read as a
            // deduction.
            ReceiptRow(
                stringResource(R.string.trans_details_site_savings),
                "-${transaction.discountSavings().formatCurrency()}",
                styleBrandTealLabel,
                styleTransactionBody
            )
            // The header placeholder gets discount.roundToInt(), so 2.5 shows as 3 in the header,
            // while the value shows the unrounded amount.
            if (newUserDiscount != null) {
                ReceiptRow(
                    String.format(
                        stringResource(R.string.transaction_receipt_new_user_discount_header),
                        newUserDiscount.discount.roundToInt()
                    ),
                    "-${newUserDiscount.discount.formatCurrency()}",
                    styleBrandTealLabel,
                    styleTransactionBody
                )
            }
            TierText(transaction)
            // The total uses one style for both label and value, unlike the other rows.
            ReceiptRow(
                stringResource(R.string.transaction_receipt_total_header),
                transaction.total.formatCurrency(),
                styleTransactionTotalAmount,
                styleTransactionTotalAmount
            )
        }

        // pointsEarned() fills the placeholder through String.format, which formats with the
        // default locale.
        Text(
            text = String.format(
                stringResource(R.string.transaction_receipt_points_earned),
                transaction.pointsEarned()
            ),
            style = styleSubLabel,
            modifier = Modifier.padding(top = 16.dp)
        )
        Text(
            text = stringResource(R.string.transaction_receipt_can_be_viewed_any_time),
            style = styleSubLabel,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}

/**
 * Label/value line used by every receipt row: label left, value right, vertically centred, with 4
 * dp above and below. softWrap = false keeps the value on a single line.
 */
@Composable
private fun ReceiptRow(title: String, body: String, titleStyle: TextStyle, bodyStyle: TextStyle) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = titleStyle)
        Text(text = body, style = bodyStyle, softWrap = false)
    }
}
