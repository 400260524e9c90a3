/*
 * No-argument callback with no effect, for any () -> Unit parameter.
 */
package com.miretra.tenfour.ui.mfa

object DoNothing : () -> Unit {
    override fun invoke() = Unit
}
