/*
 * Composable top app bar with an empty title, a black back-arrow icon button and a grey container.
 * Tapping the arrow does not navigate by itself: it sends CreateAccountActions.PopOffStack through
 * the injected emitter, and whoever handles that action changes the back stack.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountActions

/**
 * actionEmitter is this class's only link to its caller; any (UIAction) -> Unit can be passed in,
 * and only one action is ever emitted.
 */
class TopAppBarContent (private val actionEmitter: (UIAction) -> Unit){
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = { Text(text = "") },
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = {
                IconButton(onClick = { actionEmitter(CreateAccountActions.PopOffStack) }) {
                    // The "Back" description is what accessibility services announce for this
                    // otherwise text-free button.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_left_arrow),
                        contentDescription = "Back",
                        tint = Color.Black
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.neutral_grey_03))
        )
    }
}
