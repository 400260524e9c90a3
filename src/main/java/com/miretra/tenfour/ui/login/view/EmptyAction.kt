/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.miretra.tenfour.ui.login.view

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
