/*
 * Returns a row-scoped composable showing one IconButton with the shared close icon. Its click
 * handler comes from EmitClosePaymentMethods.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.base.UIAction

@Suppress("NAME_SHADOWING")
@Composable
internal fun TopBarActions(
    actionEmitter: (UIAction) -> Unit
): @Composable RowScope.() -> Unit = {
    val onClick = remember(actionEmitter) {

        // Remembered on actionEmitter, so the handler is rebuilt only for a new emitter.
        EmitClosePaymentMethods(actionEmitter)

    }
    IconButton(
        onClick = onClick, content = AddPaymentMethodFirstMileScreenSingletons.closeIcon,
    )
}
