/*
 * Holds the first-mile top bar's title and close icon as composable lambdas on an object, so each
 * is created once and callers pass the same instance into their slots. Both are tinted with
 * title_color.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

/**
 * Slot contents of the first-mile top bar: the title and the close icon.
 */
internal object AddPaymentMethodFirstMileScreenSingletons {
    /**
     * Resolves the add_payment string and the title_color colour during composition, so they
     * follow the current resources.
     */
    val title: @Composable () -> Unit = {
        Text(
            stringResource(R.string.add_payment),
            color = colorResource(R.color.title_color)
        )
    }

    /**
     * The content description is a fixed literal rather than a string resource.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Close",
            tint = colorResource(R.color.title_color)
        )
    }
}
