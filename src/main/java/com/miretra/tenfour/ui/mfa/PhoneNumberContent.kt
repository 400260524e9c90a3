/*
 * Stacks a title, a subtitle, a phone number field and a Continue button in a top-aligned column.
 * The field reads and writes viewModel.phoneNumber, so the typed number lives in the view model.
 * Each accepted edit resets the error and validates again. The field shows one of two error
 * sources: the local format check in phoneNoFormatValid, or the errorDescription passed in by the
 * caller. The button's enabled state also comes from the view model, and a click clears focus
 * before asking for enrollment.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import com.miretra.wexbuttons.Button

/**
 * Phone-number entry for MFA enrollment with a new number. Continue enrolls the helper's factor
 * type with the typed number; an enrollment error from the helper is shown under the field.
 */
@Composable
fun PhoneNumberContent(
    viewModel: MfaWorkflowVewModel,
    focusManager: FocusManager,
    errorDescription: String?,
) {
    Column(
        modifier = Modifier
            .padding(top = 52.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bold 30 sp headline, placed 16 dp below the column's own 52 dp top padding.
        Text(
            modifier = Modifier.padding(top = 16.dp), text = stringResource(R.string.mfa_phone_no_landing_title),
            style = TextStyle(
                fontSize = 30.sp,
                lineHeight = 34.sp,
                fontFamily = roboto_regular,
                fontWeight = FontWeight(700),
                color = Color.Black,
            )
        )
        // Gray 16 sp subtitle that spans the full width, so long text wraps inside the screen
        // margins.
        Text(
            text = stringResource(R.string.mfa_phone_no_landing_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontFamily = roboto_regular,
                fontWeight = FontWeight(400),
                color = Color(0xFF919094),
                letterSpacing = 0.5.sp,
            )
        )
        // The value is the raw digit string, and PhoneNumberFormatUtils.phoneNumberFormat only
        // changes how it is drawn. Both the view model and validation therefore work on
        // unformatted digits.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .testTag("phoneNumber"),
            value = viewModel.phoneNumber.value,
            onValueChange = { phoneNumber ->
                // Only digits are stored; phoneNumberFormat shows the dashes and brackets.
                val digits = phoneNumber.filter { it.isDigit() }
                if (digits.length <= 10) {
                    // This is reached only when the filtered edit has at most ten digits. An edit
                    // that gives eleven, such as pasting "(555) 123-45678", is dropped whole and
                    // the field keeps its previous value. Typing a dash or space changes nothing,
                    // because the filter strips it before the count.
                    viewModel.phoneNumber.value = digits
                    // Every accepted edit first clears the previous error and then validates the
                    // new digits, so a message from an older value is not left standing.
                    viewModel.resetError()
                    viewModel.validatePhoneNumber()
                }
            },
            label = { Text(stringResource(R.string.phone_number_field)) },
            trailingIcon = {
                if (!viewModel.phoneNoFormatValid.value || errorDescription != null) {
                    // The icon shows for either error source: a failed format check or a non-null
                    // enrollment error.
                    Icon(
                        painter = painterResource(R.drawable.ic_error),
                        contentDescription = "error", tint = colorResource(R.color.error_color)
                    )
                }
            },
            supportingText = {
                if (!viewModel.phoneNoFormatValid.value) {
                    // The format message wins. When both errors apply, only the invalid-number
                    // text is shown, and errorDescription stays hidden until the digits pass the
                    // format check.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.error_color),
                        text = stringResource(R.string.invalid_phone_no)
                    )
                } else if (errorDescription != null) {
                    // This shows the caller's error text only while the typed digits are judged
                    // valid.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.error_color),
                        text = errorDescription
                    )
                }
            },
            isError = !viewModel.phoneNoFormatValid.value || errorDescription != null,
            visualTransformation = PhoneNumberFormatUtils.phoneNumberFormat,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            shape = RoundedCornerShape(6.dp),
            colors = OutlinedTextFieldColors()
        )
        // Enabled only while viewModel.enableNextButton is true. Clearing focus first hides the
        // keyboard before the enrollment request starts.
        Button(
            text = stringResource(R.string.continue_button),
            enabled = viewModel.enableNextButton.value,
        ).PrimaryButton(onClick = {
            focusManager.clearFocus()
            viewModel.requestEnrollmentForFactorType()
        })
    }
}
