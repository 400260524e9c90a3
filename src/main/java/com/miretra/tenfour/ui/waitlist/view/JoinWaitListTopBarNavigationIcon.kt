/*
 * Builds the top bar's navigation slot as a composable lambda that closes over actionEmitter, and
 * each call returns a new lambda.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListActions

/**
 * Back arrow for the wait-list top bar; a tap sends PopOffStack through actionEmitter.
 */
fun topBarNavigationIcon(actionEmitter: (UIAction) -> Unit): @Composable () -> Unit = {
    IconButton(onClick = { actionEmitter(JoinWaitListActions.PopOffStack) }) {
        // The content description is the fixed English string "Back", and the tint is black
        // whatever the theme.
        Icon(
            painter = painterResource(id = R.drawable.ic_left_arrow),
            contentDescription = "Back",
            tint = Color.Black
        )
    }
}
