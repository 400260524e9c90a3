/*
 * Returns null for every item, whatever its value or type.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object FuelSiteItemsNullKey : (Any?) -> Void? {
    override fun invoke(it: Any?): Nothing? = null
}
