package com.miretra.tenfour.ui.mfa

/**
 * Shared single instance for callbacks that must do nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentional no-op.
    }
}
