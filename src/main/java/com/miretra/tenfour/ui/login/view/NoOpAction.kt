/*
 * Singleton no-argument function object whose call does nothing at all.
 */
package com.miretra.tenfour.ui.login.view

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
