/*
 * Loading-flag callback for the fuel code cancel request; it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

object CancelFuelCodeFlagIgnored : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Ignored
    }
}
