/*
 * Loading-flag callback for the site location request; it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

object GetFuelSiteLocationFlagIgnored : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Ignored
    }
}
