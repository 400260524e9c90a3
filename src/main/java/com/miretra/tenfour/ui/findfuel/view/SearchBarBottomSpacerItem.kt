/*
 * Adds a bottom spacer row to a lazy list by calling emptyFakeCellView inside a LazyItemScope.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.SearchBarBottomSpacerItem() {
    emptyFakeCellView()
}
