/*
 * Turns an index into a content type by looking up items[index] and passing it to contentType.
 */
package com.miretra.tenfour.ui.findfuel.view

class ConfirmPaymentContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws from the list lookup.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
