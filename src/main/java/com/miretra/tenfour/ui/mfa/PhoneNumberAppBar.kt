package com.miretra.tenfour.ui.mfa

import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

class PhoneNumberAppBar(private val viewModel: MfaWorkflowVewModel) {

    /**
     * TopAppBar is experimental in Material3. This marker passes the opt-in requirement on to
     * every caller of this bar.
     */
    @ExperimentalMaterial3Api
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = {
                phoneNumberTitle()
            },
            navigationIcon = {
                PhoneNumberBackButton(viewModel).invoke()
            },
        )
    }
}

/**
 * The bar shows only the back arrow; the screen title is drawn in the content.
 */
@Composable
private fun phoneNumberTitle() {
    Text(text = "")
}
