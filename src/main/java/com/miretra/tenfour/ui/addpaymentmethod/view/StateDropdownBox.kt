/*
 * Builds the state picker inside an exposed dropdown box. A read-only outlined text field shows
 * the view model's current state and acts as the anchor for a dropdown menu that lists every
 * state. The caller's expanded flag is shared by all the parts: the menu reads it to decide
 * whether it is shown, CollapseDropdown clears it when the menu is dismissed, and SelectStateItem
 * clears it after a pick. The field's text changes only when a menu item writes viewModel.state.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

/**
 * The opt-in is needed because ExposedDropdownMenuBoxScope and menuAnchor are experimental
 * Material 3 APIs, and the receiver means this function can only be called from inside an
 * ExposedDropdownMenuBox.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.StateDropdownBox(viewModel: PaymentManagementViewModel, expanded: MutableState<Boolean>, statesArray: Array<String>) {
    // Because readOnly is true, the user cannot type here, and ValidateFormOnInput only reruns
    // validation. menuAnchor ties the menu's position to this field.
    OutlinedTextField(
        value = viewModel.state.value,
        onValueChange = ValidateFormOnInput(viewModel),
        modifier = Modifier
            .menuAnchor()
            .fillMaxWidth(),
        readOnly = true,
        label = {
            Text(
                text = "State",
                modifier = Modifier.padding(8.dp),
                color = colorResource(R.color.neutral_primary),
                fontSize = 12.sp,
            )
        },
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
    )
    // remember, keyed on expanded, keeps one CollapseDropdown across recompositions and builds a
    // new one only when a different MutableState is passed in. exposedDropdownSize makes the menu
    // match the anchor field's width.
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = remember(expanded) { CollapseDropdown(expanded) },
        modifier = Modifier
            .exposedDropdownSize()
            .background(
                colorResource(R.color.dropdown_bg),
                RoundedCornerShape(16.dp)
            ),
        content = { StateDropdownContent(statesArray, viewModel, expanded) }
    )
}
