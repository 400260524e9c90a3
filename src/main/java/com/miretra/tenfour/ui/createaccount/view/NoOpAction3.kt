/*
 * Singleton no-argument callback that does nothing when invoked, like NoOpAction.
 */
package com.miretra.tenfour.ui.createaccount.view

internal object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
