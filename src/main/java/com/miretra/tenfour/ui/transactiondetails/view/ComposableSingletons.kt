/*
 * Holds fixed composable lambdas for the transaction detail screen and the transaction receipt
 * modal, grouped in one nested object per screen. Each property holds a single lambda instance
 * created when its object is first initialized, so every read returns that same instance. The
 * lambdas read string, color and drawable resources when they run, so they can only be invoked
 * inside a composition. The last lambda builds sample transaction and fuel site data and renders
 * the receipt modal with no-op actions.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.locations.LocationPriceData
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.neutralGray11

internal object ComposableSingletonsTransactionDetails {
    object TransactionDetailScreenKt {

        /**
         * Renders the screen heading from a string resource at 22sp with a 28sp line height and
         * weight 400, the regular weight, colored from a color resource.
         */
        internal val title: @Composable () -> Unit = {
            Text(
                text = stringResource(id = R.string.trans_detail_label),
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight(400),
                    color = colorResource(id = R.color.state_blue_80),
                    lineHeight = 28.sp
                )
            )
        }

        /**
         * The tint is fixed to black, so the arrow keeps that color whatever the theme or the
         * surrounding content color.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = "",
                tint = Color.Black
            )
        }

        /**
         * Its body is empty, so invoking it emits no UI.
         */
        internal val lambda_3: @Composable () -> Unit = {}
    }

    object TransactionReceiptModalKt {

        /**
         * The 10dp padding is applied inside the image bounds, and FillBounds then stretches the
         * drawable to fill the space that remains, which can change its aspect ratio. No color
         * filter is set, so the drawable keeps its own colors.
         */
        internal val successIcon: @Composable () -> Unit = {
            Image(
                modifier = Modifier.padding(10.dp),
                painter = painterResource(R.drawable.ic_receipt_check_mark),
                contentDescription = stringResource(R.string.transaction_icon_description_success_check),
                contentScale = ContentScale.FillBounds
            )
        }

        /**
         * Tinted with neutralGray11 like the close icon, but with 6dp of padding instead of 4dp.
         */
        internal val shareIcon: @Composable () -> Unit = {
            Image(
                modifier = Modifier.padding(6.dp),
                painter = painterResource(R.drawable.ic_share),
                contentDescription = stringResource(R.string.transaction_icon_description_share),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(neutralGray11)
            )
        }

        internal val closeIcon: @Composable () -> Unit = {
            Image(
                modifier = Modifier.padding(4.dp),
                painter = painterResource(R.drawable.ic_icon_close),
                contentDescription = stringResource(R.string.transaction_icon_description_close),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(neutralGray11)
            )
        }

        /**
         * Runs with a BoxWithConstraintsScope receiver, so it can only be invoked from a
         * BoxWithConstraints content block. The Transaction arguments are positional, so their
         * order must follow the constructor's parameter order. The modal gets null for
         * fuelTypeList and loyaltyUIData, and its close and share actions do nothing.
         */
        internal val lambda_4: @Composable BoxWithConstraintsScope.() -> Unit = {
            //region preview data
            val transaction = Transaction(
                1234,
                987.6,
                75.45,
                "2024-02-16 17:45:35.523300+00:00",
                0.0,
                521979,
                42.123,
                5411,
                null,
                "5568498",
                "PILOT LATHROP 3827 - CLEAN ENERGY",
                null,
                4,
                "1234"
            )
            val location = FuelSite(
                locationId = 6709,
                latitude = 10.11,
                longitude = 12.13,
                name = "Debug Station",
                address = "123 Fake St.",
                city = "New York",
                state = "NY",
                brand = "Station Brand",
                hours = null,
                amenities = emptyList(),
                price = LocationPriceData(
                    locationId = 5503,
                    product = null,
                    retailPrice = 16.17,
                    discountPrice = 14.15,
                    dateTime = null,
                    products = emptyList()
                ),
                distance = 18.19
            )
            //endregion

            TransactionReceiptModal(
                closeAction = {},
                shareAction = {},
                transaction = transaction,
                site = location,
                fuelTypeList = null,
                loyaltyUIData = null
            )
        }
    }
}
