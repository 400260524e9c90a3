/*
 * Singleton no-argument callback whose invocation has no effect at all.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object FuelCodeNoOp : () -> Unit {
    override fun invoke()  = Unit
}
