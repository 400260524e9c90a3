/*
 * Its receiver and parameter match a Navigation Compose composable() content lambda, so it can
 * serve directly as a destination that renders ManagePaymentMethodEmptyScreen.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

@Composable
internal fun AnimatedContentScope.ManagePaymentMethodEmptyDestination(it: NavBackStackEntry) {
    ManagePaymentMethodEmptyScreen()
}
