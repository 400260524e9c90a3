/*
 * Fills a lazy list with one payment-method row per payload in the observed state, each followed
 * by a divider; rows get the payment management view model as their item listener.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentMethodItemListener
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Builder for payment items
 */
internal class PaymentListItemsBuilder(
    private val paymentMethodsList: State<PaymentMethodItem?>?,
    private val paymentManagementViewModel: PaymentManagementViewModel,
    private val findFuelScreenViewModel: FindFuelScreenViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {

        // A null state, null value or null payload all give an empty list, so no rows are emitted.
        val paymentMethodsItems: List<PaymentMethodItem.Payload> =
            paymentMethodsList?.value?.payload ?: emptyList()


        // A null key makes rows keyed by position; contentType's lambda returns null for every
        // index, so all rows share one content type.
        lazyColumn.items(
            count = paymentMethodsItems.size,
            key = null,
            contentType = ItemKeyProvider(
                key = { null },
                items = paymentMethodsItems
            )) { rowIndex ->
            PaymentListItem(
                paymentMethodsItems[rowIndex],
                paymentManagementViewModel as PaymentMethodItemListener,
                findFuelScreenViewModel
            )
            // Drawn after every row, including the last.
            Divider(
                color = colorResource(id = R.color.item_divider_color)
            )
        }
    }
}
