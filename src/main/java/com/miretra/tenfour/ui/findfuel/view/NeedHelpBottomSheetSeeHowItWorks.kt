/*
 * A function object that, when invoked, runs the supplied see-how-it-works callback.
 */
package com.miretra.tenfour.ui.findfuel.view

class NeedHelpBottomSheetSeeHowItWorks(private val onSeeHowItWorks: () -> Unit): () -> Unit {
    override fun invoke() {
        onSeeHowItWorks()
    }
}
