/*
 * Fills the open menu with a dimmed "Select State" header, a divider, and one item for each entry
 * of statesArray, in array order. Each item gets its own SelectStateItem carrying its index. An
 * item's background turns highlighted when its name equals viewModel.state.value, so the current
 * choice stands out.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Composable
internal fun ColumnScope.StateDropdownContent(statesArray: Array<String>, viewModel: PaymentManagementViewModel, expanded: MutableState<Boolean>) {
    // The disabled alpha reaches only children that read LocalContentAlpha.
    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.disabled) {
        Text(
            text = "Select State",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
            color = colorResource(R.color.neutral_primary),
            fontSize = 12.sp,
        )
    }
    Divider()
    // withIndex pairs each name with its position, and that position becomes stateIndex on
    // selection. With an empty array the menu shows only the header and divider.
    for ((i, s) in statesArray.withIndex()) {
        DropdownMenuItem(
            text = { StateItemContent(s, viewModel) },
            onClick = SelectStateItem(viewModel, s, i, expanded),
            modifier = Modifier.background(
                colorResource(
                    if (viewModel.state.value == s) {
                        R.color.state_blue_32
                    } else {
                        R.color.dropdown_bg
                    }
                )
            )
        )
    }
}
