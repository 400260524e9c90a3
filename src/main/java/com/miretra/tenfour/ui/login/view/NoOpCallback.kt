/*
 * Stateless callback that does nothing, for slots requiring a lambda.
 */
package com.miretra.tenfour.ui.login.view

private object NoOpCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
