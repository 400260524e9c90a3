/*
 * Holds two reusable composable lambdas: a close-icon image and a placeholder cell for a lazy
 * list.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.findfuel.view.emptyFakeCellView

internal object ComposableSingletonsFindFuelAddRouteStopKt {
    val lambda1: @Composable () -> Unit = @Composable { ->
        Image(
            painter = painterResource(id = R.drawable.ic_icon_close),
            contentDescription = "",
        )
    }

    /**
     * Its LazyItemScope receiver means it fits only as item content inside a lazy list.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = @Composable { emptyFakeCellView() }
}
