/*
 * Holds the top-level composable lambdas that the payment method list screen passes into its
 * title, navigation icon, snackbar and floating action button slots. Because they are top-level
 * vals, each is created once, and the same instance is passed on every recomposition.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

// Slot contents of the payment method list screen: top bar title and back icon, snackbar, FAB
// label and FAB icon.

internal val managePaymentTitle: @Composable () -> Unit = {
    Text(
        stringResource(R.string.setup_payment_payment_methods_title),
        color = colorResource(R.color.title_color)
    )
}

/**
 * Back arrow drawable, whose content description is the fixed text "Back" rather than a string
 * resource.
 */
internal val managePaymentBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back_arrow),
        contentDescription = "Back"
    )
}

/**
 * Draws each queued message with the default Material 3 Snackbar, which takes its text and action
 * from the SnackbarData.
 */
internal val defaultSnackbar: @Composable (SnackbarData) -> Unit = { data ->
    Snackbar(snackbarData = data)
}

internal val addPaymentFabText: @Composable () -> Unit = {
    Text(stringResource(R.string.add_payment), color = Color.White)
}

/**
 * Wraps AddPaymentFabIcon in a lambda so it fits the FAB's icon slot.
 */
internal val addPaymentFabIcon: @Composable () -> Unit = {
    AddPaymentFabIcon()
}
