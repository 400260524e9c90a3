/*
 * Fills a lazy list with one PaymentMethodListItem for each payload entry, each followed by a
 * divider whose color comes from resources.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class PaymentMethodListContent(
	private val paymentMethodList: PaymentMethodItem?,
	private val viewModel: PaymentManagementViewModel
) : (LazyListScope) -> Unit {
	override fun invoke(lazyColumn: LazyListScope) {
		// A null item or a null payload gives zero rows instead of failing.
		val payload = paymentMethodList?.payload ?: emptyList()

		// key is null, so rows are keyed by position, and ItemContentTypeAt with NullContentType
		// gives every row the same null content type.
		lazyColumn.items(
			count = payload.size,
			key = null,
			contentType = ItemContentTypeAt(NullContentType, payload),
			itemContent = { index ->
				PaymentMethodListItem(payload[index], viewModel)
				Divider(
					color = colorResource(id = R.color.item_divider_color),
				)
			},
		)
	}
}
