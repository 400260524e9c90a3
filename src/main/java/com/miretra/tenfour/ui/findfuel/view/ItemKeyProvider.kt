package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem

/**
 * Per-index value provider for payment list items
 * @see PaymentListItemsBuilder
 */
internal class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<PaymentMethodItem.Payload>
) : (Int) -> Any? {
    /**
     * Index must lie within items, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
