/*
 * Click handler that forwards each invocation to the onConfirm callback it wraps.
 */
package com.miretra.tenfour.ui.findfuel.view

class ConfirmClick(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }
}
