/*
 * Shared stateless callback that does nothing and returns Unit when invoked.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object FuelCodeEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
