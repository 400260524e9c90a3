/*
 * Gives every list item the same null content type.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

internal object NullContentType : (Any?) -> Nothing? {
	override fun invoke(item: Any?): Nothing? = null
}
