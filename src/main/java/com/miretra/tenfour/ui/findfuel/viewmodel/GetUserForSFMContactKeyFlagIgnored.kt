/*
 * Loading-flag callback for the GetUserForSFMContactKey request; it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

object GetUserForSFMContactKeyFlagIgnored : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Ignored
    }
}
