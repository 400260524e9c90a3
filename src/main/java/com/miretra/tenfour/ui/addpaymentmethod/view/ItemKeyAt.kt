/*
 * Turns a key function for one item into a lookup by list index.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	override fun invoke(index: Int): Any? = key(items[index])
}
