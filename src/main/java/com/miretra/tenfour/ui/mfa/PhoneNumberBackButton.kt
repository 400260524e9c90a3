/*
 * Provides the back arrow for the phone number screen's app bar. Pressing it invokes
 * PhoneNumberBackClick, which forwards to the view model's onBackPress, so back handling is
 * decided by the view model.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

class PhoneNumberBackButton(private val viewModel: MfaWorkflowVewModel) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = PhoneNumberBackClick(viewModel), content =  {phoneNumberBackIcon()})
    }


}

@Composable
private fun phoneNumberBackIcon() {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}
