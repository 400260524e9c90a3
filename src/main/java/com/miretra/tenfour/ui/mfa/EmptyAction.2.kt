package com.miretra.tenfour.ui.mfa

/**
 * No-op callback; invoking it has no effect.
 */
class EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
