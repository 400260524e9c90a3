/*
 * Renders the create-account form as a vertical, scrollable column of text fields followed by a
 * continue button. Every field reads its text and its validity flags from CreateAccountViewModel
 * and sends each keystroke back through an update method, so the view model holds the form state
 * and this composable only draws it. Email, phone, password and confirm-password fields call a
 * view-model validate method whenever their focus changes. The caller supplies the duplicate-user
 * flag and the FocusManager that the keyboard's Next and Done actions use to step between fields.
 * The two password-visibility toggles are the only state kept locally, in remembered booleans.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import com.miretra.wexbuttons.Button

/**
 * Scrollable form of the create-account screen, laid out inside the scaffold's content padding.
 */
@Composable
internal fun CreateAccountScreenContent(
    values: PaddingValues,
    viewModel: CreateAccountViewModel,
    isUserDuplicate: Boolean,
    focusManager: FocusManager
) {
        // Modifier order matters here: the scaffold padding is applied first, then the 16dp page
        // margin, then imePadding so the soft keyboard does not cover the lower fields. After that
        // the column fills the height and becomes scrollable. rememberScrollState keeps the scroll
        // position across recompositions.
        Column(
            modifier = Modifier
                .padding(values)
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .imePadding()
                .fillMaxHeight()
                .verticalScroll(
                    state = rememberScrollState(),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // Subtitle in the theme's tertiary color above the fields, with 16dp of space below
            // it.
            Text(
                text = stringResource(id = R.string.create_account_personal_info_sub_title),
                modifier = Modifier
                    .padding(
                        bottom = 16.dp
                    )
                    .testTag("subTitle"),
                color = MaterialTheme.colorScheme.tertiary
            )
                // First and last name have no validation here; sentence capitalization starts each
                // entry with a capital letter. The Next action moves focus down to the next field
                // in the column.
                OutlinedTextField(
                    value = viewModel.firstName.value,
                    onValueChange = { input ->
                        viewModel.updateFirstName(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .testTag("firstName"),
                    label = { Text("First Name*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true
                )
                // Same setup as the first-name field, bound to lastName and updateLastName, with
                // the same downward focus move on Next.
                OutlinedTextField(
                    value = viewModel.lastName.value,
                    onValueChange = { input ->
                        viewModel.updateLastName(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp)
                        .testTag("lastName"),
                    label = { Text("Last Name*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true
                )
                // Email field. On each focus change it calls validateEmailFormat with a flag
                // computed from the focus state, so the check runs as focus moves rather than on
                // every keystroke. Its error state combines the view model's format flag with the
                // caller's isUserDuplicate. For example, an invalid format together with a
                // duplicate user turns on the icon and red outline but shows only the format
                // message.
                OutlinedTextField(
                    value = viewModel.email.value,
                    onValueChange = { input ->
                        viewModel.updateEmail(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            viewModel.validateEmailFormat(focusState.isFocused && !focusState.hasFocus)
                        }
                        .testTag("email"),
                    label = { Text("Email*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true,
                    trailingIcon = {
                        if (!viewModel.emailFormatValid.value || isUserDuplicate) {
                            // The info icon appears whenever either email problem is present,
                            // which matches the isError condition below.
                            Icon(
                                Icons.Filled.Info,
                                "error",
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    },
                    supportingText = {
                        if (!viewModel.emailFormatValid.value) {
                            // Format errors take precedence over the duplicate message, so the
                            // caller's duplicate flag is shown only for an email that passes the
                            // format check.
                            Text(
                                text = "Please enter valid email",
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                        else if (isUserDuplicate) {
                            // This is the only email message with a test tag, so UI tests can find
                            // the duplicate-email case.
                            Text(
                                text = "Email already exists",
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.testTag("emailError")
                            )
                        }
                    },
                    isError = !viewModel.emailFormatValid.value || isUserDuplicate
                )
                // Phone field with a numeric keyboard, validated through validatePhoneNoFormat on
                // each focus change. isError is true when the format is invalid or
                // phoneNumberExists is set. The trailing icon reflects only the format flag. For
                // example, a valid number that already exists gets a red outline and the
                // phone_no_exists text but no icon.
                OutlinedTextField(
                    value = viewModel.phoneNumber.value,
                    onValueChange = { input ->
                        viewModel.updatePhoneNumber(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            viewModel.validatePhoneNoFormat(focusState.isFocused && !focusState.hasFocus)
                        }
                        .testTag("phoneNumber"),
                    label = { Text("Phone Number*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true,
                    trailingIcon = {
                        if (!viewModel.phoneNoFormatValid.value) {
                            // Shown only for a format error, not for an existing number.
                            Icon(
                                Icons.Filled.Info,
                                "error",
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    },
                    supportingText = {
                        if (!viewModel.phoneNoFormatValid.value) {
                            // The format message wins when both flags are set, because the exists
                            // branch is an else-if.
                            Text(
                                text = "Please enter valid phone number",
                                color = MaterialTheme.colorScheme.error
                            )
                        } else if (viewModel.phoneNumberExists.value) {
                            // This message comes from a string resource, while the neighbouring
                            // messages are literal strings.
                            Text(
                                text = stringResource(R.string.phone_no_exists),
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                    },
                    visualTransformation = remember{ PhoneNumberFormatUtils.phoneNumberFormat },
                    isError = !viewModel.phoneNoFormatValid.value || viewModel.phoneNumberExists.value
                )
                // Visibility is local UI state that the view model never sees. It resets to hidden
                // if this composable leaves composition.
                val passwordVisible = remember { mutableStateOf(false) }
                // Password field. The text is masked by PasswordVisualTransformation unless
                // passwordVisible is true. On each focus change it calls validatePasswordFormat.
                // Two view-model flags drive its errors: passwordValid, and passwordAgainstEmail,
                // which is checked only after the strength test passes.
                OutlinedTextField(
                    value = viewModel.password.value,
                    onValueChange = { input ->
                        viewModel.updatePassword(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            viewModel.validatePasswordFormat(focusState.isFocused && !focusState.hasFocus)
                        }
                        .testTag("password"),
                    label = { Text("Password*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) }
                    ),
                    singleLine = true,
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                passwordVisible.value = !passwordVisible.value
                            }
                        ) {
                            // The icon tracks the current visibility: an open eye while the text
                            // is shown and a crossed-out eye while it is masked. Tapping the
                            // button flips passwordVisible, which switches both the icon and the
                            // visualTransformation above.
                            if(passwordVisible.value) {
                                // Both branches use the tertiary tint, so the icon keeps its color
                                // and only its shape changes.
                                Image(
                                    imageVector = Icons.Filled.Visibility,
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
                                    contentDescription = "hide_password"
                                )
                            } else{
                                // Masked state, which is the default because passwordVisible
                                // starts false.
                                Image(
                                    imageVector = Icons.Filled.VisibilityOff,
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
                                    contentDescription = "hide_password"
                                )
                            }
                        }
                    },
                    supportingText = {
                        if (!viewModel.passwordValid.value) {
                            // A weak password shows this message, and it hides the
                            // email-containment message even when passwordAgainstEmail is also
                            // true.
                            Text(
                                text = "Please create strong password",
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                        else if(viewModel.passwordAgainstEmail.value){
                            // Reached only when passwordValid is true; isError still covers either
                            // flag.
                            Text(
                                text = "Password should not contain your email",
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                    },
                    isError = !viewModel.passwordValid.value || viewModel.passwordAgainstEmail.value
                )
                // Kept separate from passwordVisible so each password field can be revealed on its
                // own.
                val confirmPasswordVisible = remember { mutableStateOf(false) }
                // Confirm-password field. Its Next and Done keyboard actions call
                // validateConfirmPasswordFormat(true) directly instead of moving focus, so the
                // match check runs on that key press. Focus therefore stays here, and the user has
                // to tap the invite-code field to reach it. Focus changes also call the same
                // validator with the flag computed from the focus state.
                OutlinedTextField(
                    value = viewModel.confirmPassword.value,
                    onValueChange = { input ->
                        viewModel.updateConfirmPassword(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focusState ->
                            viewModel.validateConfirmPasswordFormat(focusState.isFocused && !focusState.hasFocus)
                        }
                        .testTag("confirmPassword"),
                    label = { Text("Confirm Password*") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { viewModel.validateConfirmPasswordFormat(true) },
                        onDone = {viewModel.validateConfirmPasswordFormat(true) }
                    ),
                    singleLine = true,
                    visualTransformation = if (confirmPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                confirmPasswordVisible.value = !confirmPasswordVisible.value
                            }
                        ) {
                            // Same open-eye and crossed-eye toggle as the password field, driven
                            // by confirmPasswordVisible.
                            if(confirmPasswordVisible.value) {
                                Image(
                                    imageVector = Icons.Filled.Visibility,
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
                                    contentDescription = "hide_password"
                                )
                            } else{
                                Image(
                                    imageVector = Icons.Filled.VisibilityOff,
                                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
                                    contentDescription = "hide_password"
                                )
                            }
                        }
                    },
                    supportingText = {
                        if (!viewModel.confirmPasswordValid.value) {
                            // Shown whenever confirmPasswordValid is false. This field has a
                            // single error condition, so its message and isError always agree.
                            Text(
                                text = "Passwords do not match",
                                color = MaterialTheme.colorScheme.error
                            )
                        }
                    },
                    isError = !viewModel.confirmPasswordValid.value
                )
                // Invite code is the last field. Its label lacks the asterisk the other labels
                // carry, and this composable runs no validation on it. The Done action clears
                // focus from the form instead of moving on. Its supporting text is always shown,
                // in the tertiary color rather than the error color.
                OutlinedTextField(
                    value = viewModel.referralCode.value,
                    onValueChange = { input ->
                        viewModel.updateReferral(input)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("inviteCode"),
                    label = { Text("Invite Code") },
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() }
                    ),
                    singleLine = true,
                    supportingText = {
                        Text(
                            text = "We will verify your invite code at review",
                            color = MaterialTheme.colorScheme.tertiary
                        )
                    }
                )

                // The continue button gets its label from a string resource, and it is handed the
                // view model's enableNextButton and showProgress values. A click calls
                // navigateToEmailConfirmation.
                Button(
                    stringResource(id = R.string.continue_button),
                    viewModel.enableNextButton.value,
                    viewModel.showProgress.value
                ).PrimaryButton({ viewModel.navigateToEmailConfirmation() })
                // Adds 16dp of space after the button so it does not sit flush against the bottom
                // when the column is scrolled to its end.
                Spacer(
                    modifier = Modifier
                        .size(size = 16.dp)
                        .fillMaxWidth()
                )
            }
}
