/*
 * Singleton callback with an empty body, for handler parameters that need no action.
 */
package com.miretra.tenfour.ui.createaccount.view

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
