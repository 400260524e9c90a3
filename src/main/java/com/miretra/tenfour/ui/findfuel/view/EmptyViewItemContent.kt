/*
 * Draws the empty view for one lazy list slot.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class EmptyViewItemContent(private val items: List<Any>) {

    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // A non-String item here throws ClassCastException.
        val message = items[i] as String
        EmptyView()
    }
}
