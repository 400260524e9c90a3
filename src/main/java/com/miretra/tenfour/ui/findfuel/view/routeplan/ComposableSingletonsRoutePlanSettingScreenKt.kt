/*
 * Holds one row-scoped composable that shows the localized done label in the primary button text
 * style.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.primaryButtonTextFontStyle

internal object ComposableSingletonsRoutePlanSettingScreenKt {
    /**
     * Its RowScope receiver matches the content slot that Material3 buttons expect.
     */
    val lambda1: @Composable RowScope.() -> Unit = @Composable { ->
        Text(
            text = stringResource(id = R.string.button_done),
            style = primaryButtonTextFontStyle()
        )
    }
}
