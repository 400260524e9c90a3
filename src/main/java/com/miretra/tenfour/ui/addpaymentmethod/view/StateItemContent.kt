/*
 * Draws one menu row: the state name, inset 40dp from the start, followed by a check icon only
 * when this name is the view model's current state.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Composable
internal fun StateItemContent(state: String, viewModel: PaymentManagementViewModel) {
    Text(
        text = state,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 40.dp, end = 16.dp),
        color = colorResource(R.color.state_blue_70),
        fontSize = 16.sp,
    )
    // This uses the same exact-string test that StateDropdownContent uses for the row highlight,
    // so the check mark and the highlight always land on the same rows.
    if (viewModel.state.value == state) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "",
            tint = colorResource(R.color.state_blue_70),
        )
    }
}
