/*
 * Does nothing when invoked; a shared singleton for callbacks that need no action.
 */
package com.miretra.tenfour.ui.mfa

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
