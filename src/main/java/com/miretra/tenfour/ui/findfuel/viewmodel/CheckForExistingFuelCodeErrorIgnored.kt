/*
 * Error callback for the existing fuel code check; it drops every error.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

object CheckForExistingFuelCodeErrorIgnored : (ResponseError?) -> Unit {
    override fun invoke(error: ResponseError?) {
        // Ignored
    }
}
