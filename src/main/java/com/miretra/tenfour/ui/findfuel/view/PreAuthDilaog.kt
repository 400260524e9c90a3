/*
 * Shows a modal card with an icon, the pre-auth price, a checkbox and OK and Cancel buttons, for a
 * caller that decides when to show or remove it. The checkbox keeps its own local state and writes
 * the choice to preferencesManager through PreAuthToggle. While fuelCodeProgress is true, a
 * spinner replaces the OK button so onConfirm cannot fire, but Cancel stays usable.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.miretra.tenfour.base.PreferencesManager

@Composable
fun PreAuthDialog(
    preAuthPrice: String,
    preferencesManager: PreferencesManager,
    fuelCodeProgress: State<Boolean>,
    icon: Painter,
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Back press, outside taps and onDismissRequest do nothing, so leaving depends on the caller
    // reacting to onConfirm or onDismiss.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The 0.85 width fraction applies to the full window because usePlatformDefaultWidth is
        // off.
        Card(
            shape = RoundedCornerShape(15.dp),
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = RoundedCornerShape(15.dp)
                ),
            elevation = 5.dp
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(painter = icon, contentDescription = null)
                Text(text = preAuthPrice)
                // The box starts unchecked whenever the dialog enters composition; it is not
                // loaded from the stored preference.
                val checked = remember { mutableStateOf(false) }
                // Checking the box turns the pre-auth prompt off
                Checkbox(
                    checked = checked.value,
                    onCheckedChange = PreAuthToggle(checked, preferencesManager)
                )
                // Reading the State here recomposes the dialog when progress flips, swapping
                // between spinner and OK button.
                if (fuelCodeProgress.value) {
                    CircularProgressIndicator()
                } else {
                    // Wrapping onConfirm in ConfirmClick passes the same callback unchanged.
                    Button(onClick = ConfirmClick(onConfirm)) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
                // Cancel is shown in both progress states.
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            }
        }
    }
}
