/*
 * Loading-flag callback for the existing fuel code check; it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

object CheckForExistingFuelCodeFlagIgnored : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Ignored
    }
}
