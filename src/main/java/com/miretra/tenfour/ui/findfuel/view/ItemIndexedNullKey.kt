package com.miretra.tenfour.ui.findfuel.view

/**
 * Reads the item at the given index and gives it no content type.
 */
public class ItemIndexedNullKey(
    private val items : List<*>
) : Function1<Int, Nothing?> {

    override fun invoke(i: Int): Nothing? {
        // An i outside items still throws here, although null is always returned.
        val key= items[i]
        return null
    }
}
