package com.miretra.tenfour.ui.findfuel.view

/**
 * Returns the content type of the item at the given index.
 */
public class ContentTypeLookup1(
    private val contentType: Function1<Any?, Any?>,
    private val items : List<*>
) : Function1<Int, Any?> {

    /**
     * An i outside items throws IndexOutOfBoundsException before contentType runs.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
