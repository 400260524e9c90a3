/*
 * Disposal result for a DisposableEffect: when the effect leaves composition, it unregisters the
 * observer, and does nothing if the lifecycle is null.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle?,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle?.removeObserver(observer)
    }
}
