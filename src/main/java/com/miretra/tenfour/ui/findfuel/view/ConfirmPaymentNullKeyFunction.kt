/*
 * Key selector that ignores its argument and returns null for every item.
 */
package com.miretra.tenfour.ui.findfuel.view

object ConfirmPaymentNullKeyFunction : (Any?) -> Void? {
    override fun invoke(unused: Any?): Nothing? = null
}
