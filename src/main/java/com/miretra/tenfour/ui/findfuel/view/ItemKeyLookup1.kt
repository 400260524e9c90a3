package com.miretra.tenfour.ui.findfuel.view

/**
 * Returns the key of the item at the given index.
 */
public class ItemKeyLookup1(
    private val key: Function1<Any?, Any>,
    private val items : List<*>
) : Function1<Int, Any> {

    /**
     * An i outside items throws IndexOutOfBoundsException before key runs.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
