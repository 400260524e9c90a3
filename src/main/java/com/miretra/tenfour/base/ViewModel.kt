/*
 * Binds a view model to a screen: its navigation actions reach the caller's callback, and the
 * content gets the view model's action emitter.
 */
package com.miretra.tenfour.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.miretra.tenfour.route.NavigationAction

@Composable
fun ComposeLayout(
    viewModel: IViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    content: @Composable (onAction: (UIAction) -> Unit) -> Unit,
) {
    // Keeps the latest callback, so the collecting effect need not restart when the lambda
    // changes.
    val navigationLambda by rememberUpdatedState(sendNavigationAction)
    // navigation resolved in ui layer
    LaunchedEffect(viewModel) {
        viewModel.navigationFlow.collect {
            navigationLambda(it)
        }
    }
    content(viewModel.actionEmitter)
}
