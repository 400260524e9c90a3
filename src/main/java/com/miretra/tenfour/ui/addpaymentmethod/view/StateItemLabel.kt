/*
 * Composable content for one entry in a state picker: it draws the state name and adds a check
 * mark when that name is the view model's selected state.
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

internal class StateItemLabel(
  private val stateName: String,
  private val viewModel: PaymentManagementViewModel
) :
  @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // The name fills the row's width with a 40dp start indent and is drawn in the same colour as
    // the check.
    Text(
      text = stateName,
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = 40.dp,
          end = 16.dp
        ),
      color = colorResource(id = R.color.state_blue_70),
      fontSize = 16.sp,
    )
    // Selection is matched by exact name, so any entry whose name equals the stored state shows
    // the check.
    if (viewModel.state.value == stateName) {
      // The empty content description gives accessibility services no label for the check.
      Icon(
        imageVector = Icons.Default.Check,
        contentDescription = "",
        tint = colorResource(id = R.color.state_blue_70)
      )
    }
  }
}
