package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

/**
 * Error callback for the SFM contact key user fetch: a failed
 * lookup is not surfaced anywhere and leaves the previously stored key
 * untouched.
 */
internal object SfmContactKeyErrorIgnorer : (ResponseError?) -> Unit {

    /**
     * Deliberately a no-op; the error value is never read.
     */
    override fun invoke(unused: ResponseError?) = Unit
}
