/*
 * One shared action whose call does nothing and returns Unit.
 */
package com.miretra.tenfour.ui.findfuel.view

internal object ConfirmPaymentNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
