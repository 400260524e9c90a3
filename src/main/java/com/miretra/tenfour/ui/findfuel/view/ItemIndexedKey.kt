package com.miretra.tenfour.ui.findfuel.view

/**
 * Returns the key of the item at the given index, computed from the index and the item.
 */
public class ItemIndexedKey(
    private val key: Function2<Int, Any?, Any>,
    private val items : List<*>
) : Function1<Int, Any> {

    /**
     * The key function gets both index and item, for example key(2, items[2]).
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
