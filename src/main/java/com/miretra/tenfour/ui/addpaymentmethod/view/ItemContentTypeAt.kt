package com.miretra.tenfour.ui.addpaymentmethod.view

// Maps a list index to the content type of the item at that index.
internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
	/**
	 * The index must lie within items; an out-of-range index throws.
	 */
	override fun invoke(index: Int): Any? = contentType(items[index])
}
