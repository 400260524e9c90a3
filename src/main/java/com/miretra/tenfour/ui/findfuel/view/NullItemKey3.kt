package com.miretra.tenfour.ui.findfuel.view

/**
 * Default content type for a lazy list item: none.
 */
public object NullItemKey3 : Function1<Any?, Nothing?> {

    /**
     * Returning null for every item gives all items one shared content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
