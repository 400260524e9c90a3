/*
 * Gives every item a null key, whatever the argument is.
 */
package com.miretra.tenfour.ui.findfuel.view

object FindFuelNullKeyFunction : (Any?) -> Void? {
    override fun invoke(unused: Any?): Nothing? = null
}
