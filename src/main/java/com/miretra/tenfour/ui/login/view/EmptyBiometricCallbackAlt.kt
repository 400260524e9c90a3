/*
 * Singleton no-argument function object; calling it has no effect and keeps no state.
 */
package com.miretra.tenfour.ui.login.view

object EmptyBiometricCallbackAlt : () -> Unit {
    override fun invoke() {}
}
