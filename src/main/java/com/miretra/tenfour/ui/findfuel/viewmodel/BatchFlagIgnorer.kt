package com.miretra.tenfour.ui.findfuel.viewmodel

/**
 * Boolean callback of the along-route site search: the value is ignored.
 */
internal object BatchFlagIgnorer : (Boolean) -> Unit {

    /**
     * No-op: the along-route search's boolean result is not used.
     */
    override fun invoke(unused: Boolean) = Unit
}
