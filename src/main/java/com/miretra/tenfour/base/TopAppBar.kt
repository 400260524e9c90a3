/*
 * Draws the add-payment title bar. Its only behaviour is to forward a close tap to the caller's
 * emitter as a UI action; it keeps no state of its own.
 */
package com.miretra.tenfour.base

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.ManagePaymentActions

/**
 * Title bar of the add-payment screens. Its close icon sends ManagePaymentActions.ClosePaymentMethods
 * through actionEventEmitter; when shouldShowTopBarElements returns false only the title is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    actionEventEmitter: (UIAction) -> Unit,
    title: String,
    shouldShowTopBarElements: () -> Boolean = { true },
) {
    // The title stays centred, and the bar's background comes from the neutral_grey_03 colour
    // resource.
    CenterAlignedTopAppBar(
        title = { Text(text = title) },
        actions = {
            if (shouldShowTopBarElements()) {
                // The close tap always sends ManagePaymentActions.ClosePaymentMethods. Any screen
                // that uses this bar therefore receives that action in its handleAction.
                IconButton(onClick = { actionEventEmitter(ManagePaymentActions.ClosePaymentMethods) }) {
                    // The tint is fixed to black rather than taken from the theme. The close
                    // string resource gives screen readers a label for the icon.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = stringResource(R.string.close),
                        tint = Color.Black
                    )
                }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = colorResource(id = R.color.neutral_grey_03)
        )
    )
}
