/*
 * An action with no arguments whose invoke body is empty, so calling it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object FuelSiteNoOpAction : () -> Unit {
    override fun invoke(): Unit {
    }
}
