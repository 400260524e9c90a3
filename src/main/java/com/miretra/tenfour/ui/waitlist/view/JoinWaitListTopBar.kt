/*
 * Composable top app bar with a fixed title, whose navigation icon comes from topBarNavigationIcon
 * built with this bar's action emitter.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.miretra.tenfour.base.UIAction

class JoinWaitListTopBar(private val actionEmitter: (UIAction) -> Unit) {
    @Composable
    operator fun invoke() {
        // The title is a hard-coded literal, not a string resource.
        TopAppBar(title = { Text(text = "Join Waitlist") },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = topBarNavigationIcon(actionEmitter))
    }
}
