/*
 * Returns a composable lambda that draws a Material 3 TopAppBar with the shared title and a
 * neutral_grey_03 container colour. Its close action is built by TopBarActions from the same
 * emitter.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction

/**
 * The opt-in covers the experimental Material 3 APIs used inside this lambda.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("NAME_SHADOWING")
@Composable
internal fun TopBarContent(
    actionEmitter: (UIAction) -> Unit,
): @Composable () -> Unit = {
    TopAppBar(
        title = AddPaymentMethodFirstMileScreenSingletons.title,
        actions = TopBarActions(actionEmitter),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(id = R.color.neutral_grey_03)
        )
    )
}
