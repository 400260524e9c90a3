/*
 * Stores the back-arrow and gear icon images as object-level composable lambdas, and exposes each
 * one through a small wrapper function that calls the stored lambda.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R

internal object ComposableSingletonsFindFuelRouteScreenKt {
    /**
     * Draws the back arrow from the Material components library's drawables rather than from the
     * app's own resources.
     */
    val backIcon: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(com.google.android.material.R.drawable.ic_arrow_back_black_24),
            contentDescription = ""
        )
    }

    val settingsIcon: @Composable () -> Unit = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_gear),
            contentDescription = ""
        )
    }
}

@Composable
internal fun FindFuelRouteBackBtnIcon() = ComposableSingletonsFindFuelRouteScreenKt.backIcon()

@Composable
internal fun FindFuelRouteSettingsBtnIcon() = ComposableSingletonsFindFuelRouteScreenKt.settingsIcon()
