/*
 * Modal dialog that passes referralPoints to InviteFriendWorksDialogContent inside a bordered
 * card, and wires that content's dismiss action to closeDialog.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun InviteFriendWorksDialog(
    referralPoints: Int,
    closeDialog: () -> Unit = {}
) {
    // onDismissRequest is empty, and back press and outside taps are turned off, so closing
    // depends on closeDialog making the caller stop composing this dialog.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // With usePlatformDefaultWidth off, the 0.85 fraction is of the full window width, e.g.
        // 340 px in a 400 px window; border and card share the 15dp radius so the outline follows
        // the corners.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(
                    2.dp,
                    MaterialTheme.colorScheme.onPrimary,
                    RoundedCornerShape(15.dp)
                ),
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp
        ) {
            // The dismiss action only forwards to closeDialog.
            InviteFriendWorksDialogContent(
                referralPoints = referralPoints,
                onDismisAction = InviteFriendWorksDialogDismissAction(closeDialog)
            )
        }
    }
}
