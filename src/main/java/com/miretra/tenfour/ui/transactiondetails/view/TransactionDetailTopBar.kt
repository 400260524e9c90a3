/*
 * Top app bar of the transaction details screen. Both callbacks come from the caller, so the bar
 * holds no state of its own. The title and back-icon content are prebuilt composables taken from
 * ComposableSingletonsTransactionDetails.
 */
package com.miretra.tenfour.ui.transactiondetails.view

import androidx.compose.foundation.Image
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

/**
 * Title, a back arrow that closes the screen and a share action that fetches the receipt PDF.
 */
@Composable
internal fun TransactionDetailTopBar(closeFunc: () -> Unit, transactionReceipt: () -> Unit) {
    TopAppBar(
        title = ComposableSingletonsTransactionDetails.TransactionDetailScreenKt.title,
        navigationIcon = {
            IconButton(onClick = closeFunc, content = ComposableSingletonsTransactionDetails.TransactionDetailScreenKt.backIcon)
        },
        actions = {
            IconButton(onClick = transactionReceipt) {
                // The share action shows the PDF icon with a localized content description. A tap
                // runs transactionReceipt.
                Image(
                    painter = painterResource(R.drawable.ic_share_pdf),
                    contentDescription = stringResource(R.string.transaction_icon_description_share)
                )
            }
        }
    )
}
