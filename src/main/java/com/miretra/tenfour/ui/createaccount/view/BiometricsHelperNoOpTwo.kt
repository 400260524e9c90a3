/*
 * A second stateless no-argument callback that does nothing when it is invoked.
 */
package com.miretra.tenfour.ui.createaccount.view

internal object BiometricsHelperNoOpTwo : () -> Unit {
    override fun invoke() {
        /* do nothing */
    }
}
