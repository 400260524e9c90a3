/*
 * Singleton no-argument callback that does nothing, for slots requiring a handler.
 */
package com.miretra.tenfour.ui.createaccount.view

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
