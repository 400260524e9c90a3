/*
 * Composable lambdas held as fixed values for a notification-enable screen: an empty slot, a black
 * back-arrow icon, and two RowScope text labels read from string resources when composed.
 */
package com.miretra.tenfour.ui.notification.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsNotificationEnableScreenKt {
    /**
     * Emits nothing when invoked.
     */
    internal val lambda_1: @Composable () -> Unit = {
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "",
            tint = Color.Black,
        )
    }

    /**
     * The RowScope receiver lets this be passed where Row-scoped content is expected, such as a
     * button's content slot.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.enable_locations_button))
    }

    /**
     * Reads the secondary color from the current MaterialTheme, unlike lambda_3, which keeps
     * Text's default color.
     */
    internal val laterButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.enable_locations_later),
            color = MaterialTheme.colorScheme.secondary,
        )
    }
}
