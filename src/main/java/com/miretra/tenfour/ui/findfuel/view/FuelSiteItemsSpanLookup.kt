/*
 * Turns a per-item span function into an index-based one for a lazy grid. The grid's span scope is
 * passed through unchanged with the item at that index, and an out-of-range index throws.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class FuelSiteItemsSpanLookup(private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan, private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan
        = span(lazyGridItemSpanScope, items.get(index))
}
