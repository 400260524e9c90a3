/*
 * Disposable effect result that removes the given timer observer from the owner's lifecycle when
 * the effect leaves composition, so the observer gets no further lifecycle events.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.miretra.tenfour.utils.TimerLifecycleObserver

class FuelCodeDisposeObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: TimerLifecycleObserver
) : DisposableEffectResult{
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
