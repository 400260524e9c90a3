/*
 * A function object that, when invoked, runs the supplied cashier-instructions callback.
 */
package com.miretra.tenfour.ui.findfuel.view

class NeedHelpBottomSheetInstructionsForCashier(private val onInstructionsForCashier: () -> Unit): () -> Unit {
    override fun invoke() {
        onInstructionsForCashier()
    }
}
