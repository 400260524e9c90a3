/*
 * Draws the reset-password form: instructions, an email field, a submit button and, once a reset
 * succeeds, a confirmation dialog. Each user event goes to a small handler class that writes to or
 * calls the shared ResetPasswordViewModel, so the screen itself holds no logic. Loading and
 * success are State objects read during composition, so a change to either recomposes the form.
 * The user-not-found flag is a plain Boolean fixed when this object is built.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.wexbuttons.Button

/**
 * Used as a content lambda that receives the host's padding. A new instance is needed for a
 * changed userNotFound value to appear.
 */
internal class ResetPasswordContent(
    private val showSuccess: State<Boolean>,
    private val viewModel: ResetPasswordViewModel,
    private val userNotFound: Boolean,
    private val isLoading: State<Boolean>,
) :
    (@Composable (PaddingValues) -> Unit) {
    @Composable
    override fun invoke(it: PaddingValues) {
        // verticalScroll sits outside both paddings, so the host padding and the 16dp side margins
        // scroll along with the form.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(it)
                .padding(horizontal = 16.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.password_reset_instructions),
                modifier = Modifier.padding(vertical = 16.dp),
                color = colorResource(R.color.neutral60),
                lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
            )
            // The field shows viewModel.email and writes back through the change handler. With
            // userNotFound true it is drawn in the error state and shows the invalid-email text
            // below it.
            OutlinedTextField(
                value = viewModel.email.value,
                onValueChange = ResetPasswordEmailChangeHandler(viewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                label = { ResetPasswordLabel()() },
                supportingText = { ResetPasswordUserNotFoundText(userNotFound)() },
                isError = userNotFound,
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
                colors = OutlinedTextFieldColors()
            )
            // The button's enabled flag comes from the view model's validation state, and its
            // loading indicator comes from isLoading.
            Button(
                text = stringResource(R.string.reset_password),
                enabled = viewModel.enableResetButton.value,
                isLoading = isLoading.value
            ).PrimaryButton(
                onClick = ResetPasswordSubmitHandler(viewModel),
            )
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier
                    .size(16.dp)
                    .fillMaxWidth()
            )
        }
        // The dialog is emitted after the Column, and only while showSuccess is true. Both of its
        // actions close it, and confirm also goes to login.
        if (showSuccess.value) {
            ConfirmationDialog(
                title = stringResource(R.string.email_sent_success),
                icon = painterResource(R.drawable.ic_email_sent),
                subTitle = stringResource(R.string.email_sent_instructions),
                confirmText = stringResource(R.string.login_dg),
                onDismiss = ResetPasswordSuccessDismissHandler(viewModel),
                onConfirm = ResetPasswordSuccessConfirmHandler(viewModel),
                isOutlineButton = false,
            )
        }
    }
}
