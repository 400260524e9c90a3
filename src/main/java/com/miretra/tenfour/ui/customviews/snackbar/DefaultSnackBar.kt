/*
 * Two Compose Material snackbars, one with a fixed blue color scheme and one with caller-chosen
 * colors. DefaultSnackBar places its snackbar inside a SnackbarHost, so it appears only while the
 * given SnackbarHostState is showing one, and its close icon runs the caller's onDismiss.
 * MFASnackBar draws a snackbar directly with no host, so the caller decides when it is in
 * composition.
 */
package com.miretra.tenfour.ui.customviews.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R

@Composable
fun DefaultSnackBar(
    snackBarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    actionLabel: String,
    title: String
) {
    // The host calls this content lambda only while its state holds current snackbar data; the 40
    // dp top padding keeps it off the top edge.
    SnackbarHost(
        hostState = snackBarHostState,
        modifier = modifier.padding(top = 40.dp)
    ) { data ->
        Snackbar(
            modifier = Modifier.padding(20.dp),
            action = {
                IconButton(onClick = { onDismiss.invoke() }) {
                    // Pressing this calls onDismiss and nothing else; no code here dismisses the
                    // host's snackbar data.
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "",
                        tint = colorResource(R.color.state_blue_10)
                    )
                }
            },
            backgroundColor = colorResource(id = R.color.state_blue_80),
        ) {
            // The shown text comes from the title parameter, not from the message in the host's
            // snackbar data.
            Text(text = title, color = colorResource(R.color.state_blue_10))
        }
    }
}

@Composable
fun MFASnackBar(
    containerColor: Color,
    contentColor: Color,
    title: String,
    iconRequired : Boolean
) {
    // IME inset padding lifts the snackbar above the soft keyboard while it is open, and the clip
    // rounds its corners to 12 dp.
    Snackbar(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .padding(WindowInsets.ime.asPaddingValues())
            .clip(RoundedCornerShape(12.dp)),
        backgroundColor = containerColor
    ) {
        Row(
            modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Without braces, this condition covers only the Icon call below it.
            if(iconRequired)
            Icon(
                painter = painterResource(id = R.drawable.ic_circle_check),
                contentDescription = ""
            )
            // With the icon shown the text starts 8 dp after it, otherwise only 2 dp from the
            // row's start.
            Text(
                text = title,
                color = contentColor,
                modifier = Modifier.padding(start = if(iconRequired)  8.dp else 2.dp)
            )
        }
    }
}
