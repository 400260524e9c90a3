/*
 * Wraps StateDropdownBox in a white ExposedDropdownMenuBox with rounded corners. The open/closed
 * flag lives in the caller's MutableState, so the caller, this box and the inner box all read and
 * change the same value.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Composable
@ExperimentalMaterial3Api
internal fun StatesDropdownContent(
    expandedDelegate: MutableState<Boolean>,
    viewModel: PaymentManagementViewModel,
    statesArray: Array<String>
) {
    ExposedDropdownMenuBox(
        modifier = Modifier.background(
            color = colorResource(id = R.color.white),
            shape = RoundedCornerShape(size = 16.dp)
        ),
        expanded = expandedDelegate.value,
        onExpandedChange = { expandedDelegate.value = !expandedDelegate.value }
    ) {
        // Gets the same MutableState, not a copy of its value, so any change it makes to the flag
        // is seen by the menu box above.
        StateDropdownBox(
            viewModel = viewModel,
            expanded = expandedDelegate,
            statesArray = statesArray
        )
    }
}
