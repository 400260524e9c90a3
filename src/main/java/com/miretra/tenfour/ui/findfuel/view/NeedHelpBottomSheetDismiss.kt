/*
 * A function object that, when invoked, simply runs the supplied dismiss callback.
 */
package com.miretra.tenfour.ui.findfuel.view

class NeedHelpBottomSheetDismiss(private val onDismiss: () -> Unit): () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
