/*
 * Shows a read-only exposed dropdown whose text field displays the view model's current state
 * value, with a popup menu built from the given states. A single expandedState is shared by the
 * anchor box, the menu and the content composable, so all three see the same open or closed flag.
 * Tapping the anchor flips the flag, dismissing the popup clears it, and the field's text comes
 * only from viewModel.state, which the field also writes back to.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StatesDropdown(
    expandedState: MutableState<Boolean>,
    viewModel: PaymentManagementViewModel,
    states: Array<String>,
) {
    // onExpandedChange ignores the value it is handed and toggles the current flag. The lambda is
    // remembered with expandedState as its key, so it is rebuilt only when a different state
    // object is passed in.
    ExposedDropdownMenuBox(
        expanded = expandedState.value,
        onExpandedChange = remember(expandedState) {
            { _: Boolean -> expandedState.value = !expandedState.value }
        },
        modifier = Modifier.background(
            colorResource(R.color.white),
            RoundedCornerShape(16.dp),
        ),
    ) {
        // Typing is not accepted because the field is read-only, so its text shows only what is
        // placed in viewModel.state elsewhere. menuAnchor marks this field as the anchor the
        // exposed box positions the menu against.
        OutlinedTextField(
            value = viewModel.state.value,
            onValueChange = { viewModel.state.value = it },
            readOnly = true,
            shape = RoundedCornerShape(6.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = colorResource(R.color.neutral_primary),
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = Color.White,
                cursorColor = colorResource(R.color.neutral_primary),
                focusedIndicatorColor = colorResource(R.color.neutral_primary),
                unfocusedIndicatorColor = colorResource(R.color.state_blue_40),
                focusedLabelColor = colorResource(R.color.neutral_primary),
            ),
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            label = {
                Text(
                    text = stringResource(R.string.state),
                    style = TextStyle(color = colorResource(R.color.neutral_primary)),
                )
            }
        )
        // The popup is open while the shared flag is true. A dismiss request always sets the flag
        // to false instead of toggling it, and exposedDropdownSize sizes the menu to the anchor
        // field.
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = remember(expandedState) { { expandedState.value = false } },
            modifier = Modifier
                .exposedDropdownSize()
                .background(
                    colorResource(R.color.dropdown_bg),
                    RoundedCornerShape(16.dp),
                ),
        ) {
            // The same expandedState object is passed down, so the content reads and writes the
            // flag that this dropdown uses.
            StateDropdownContent(states, viewModel, expandedState)
        }
    }
}
