/*
 * Empty singleton () -> Unit, so invoking it has no effect.
 */
package com.miretra.tenfour.ui.mfa

object NoOpActionB : () -> Unit {
    override fun invoke() {

    }
}
