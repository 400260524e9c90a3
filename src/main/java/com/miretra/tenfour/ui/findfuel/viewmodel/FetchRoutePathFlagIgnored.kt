/*
 * Loading-flag callback for the route path request; it does nothing.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

object FetchRoutePathFlagIgnored : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        // Ignored
    }
}
