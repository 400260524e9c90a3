/*
 * Draws the scrolling body of a transaction detail screen from the padding that a surrounding
 * scaffold supplies. A lazy list shows a header item first, then a rounded white card holding the
 * detail rows. The transaction, image painter and state holders are given once at construction and
 * passed down unchanged to the two child composables.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * Implements the composable function type itself, so an instance can stand wherever a content
 * lambda taking PaddingValues is expected. State holders are handed on as holders, not unwrapped,
 * so their values are read only inside the children.
 */
internal class TransactionDetailScaffoldContent(
    private val listState: LazyListState,
    private val transaction: Transaction,
    private val urlPainter: AsyncImagePainter,
    private val urlLoadingSuccess: MutableState<Boolean>,
    private val locationAddress: State<String?>,
    private val productName: State<String>,
    private val locationCity: State<String?>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(colorResource(id = R.color.neutral_gray_02)),
            state = listState
        ) {
            item {
                TransactionDetailHeader(
                    transaction = transaction,
                    urlPainter = urlPainter,
                    urlLoadingSuccess = urlLoadingSuccess,
                    locationAddress = locationAddress
                )
            }

            item {
                Card(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                ) {
                    DetailsContents(
                        transaction = transaction,
                        productName = productName,
                        locationCity = locationCity
                    )
                }
            }
        }
    }
}
