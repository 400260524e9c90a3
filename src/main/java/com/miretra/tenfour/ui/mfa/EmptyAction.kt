/*
 * A callback that does nothing, for slots that must take an action.
 */
package com.miretra.tenfour.ui.mfa

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
