/*
 * A shared do-nothing callback, passed as the biometric failure handler.
 */
package com.miretra.tenfour.ui.login.view

internal object EmptyBiometricsFailureAction : () -> Unit {
    override fun invoke() {}
}
