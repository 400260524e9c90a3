/*
 * Draws the login form as a Jetpack Compose screen. The class keeps only handles to state owned by
 * its caller, and invoke builds a scrollable column from them, with a logo, email and password
 * fields, a forgot-password link, an optional biometric link, a keep-logged-in checkbox, the login
 * button, a sign-up link and a version line. Each user event builds a small action object from the
 * view models or state it needs and calls it at once. When userLocked is true a locked-account
 * dialog is drawn on top. Each pass ends by forcing viewModel.enableLoginButton to false when
 * login is not possible.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.utils.BiometricsHelper
import com.miretra.wexbuttons.Button

/**
 * The MutableState and State parameters are read on every composition, so their changes show up on
 * the next pass, but authFailed is a plain Boolean fixed when the instance is built, so a
 * different error state needs a new LoginScreenContent.
 */
internal class  LoginScreenContent(
    private val userLocked: State<Boolean>,
    private val authFailed: Boolean,
    private val viewModel: LoginViewModel,
    private val loggingInActive: State<Boolean>,
    private val userName: MutableState<String>,
    private val focusManager: FocusManager,
    private val pwd: MutableState<String>,
    private val shown: MutableState<Boolean>,
    private val actionEmitter: (UIAction) -> Unit,
    private val context: Context,
    private val keyboardController: SoftwareKeyboardController?,
    private val privacyViewModel: PrivacyPolicyViewModel

) {
    /**
     * Used by calling the instance like a function with the scaffold padding. Only the top padding
     * of paddingValues is applied, so bottom and side insets are ignored.
     */
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues,
    ) {
        // The vertical scroll wraps the form and the version row, so everything stays reachable on
        // short screens or when the keyboard is open.
        Column(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .background(colorResource(R.color.white))
        ) {
            // Holds every form control with 16dp side margins. The version row is a sibling of
            // this column, not part of it.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The row only exists to center the logo horizontally, since the enclosing column
                // aligns to the start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The padding is applied after the 100dp size, so the logo is drawn in an 84dp
                    // square.
                    Image(
                        painter = painterResource(R.drawable.ic_app_logo),
                        contentDescription = "",
                        modifier = Modifier
                            .height(100.dp)
                            .width(100.dp)
                            .padding(8.dp),
                        contentScale = ContentScale.Fit
                    )
                }

                // An auth failure turns both fields red at once. The Done key only clears focus
                // instead of submitting, so login starts only from the button.
                OutlinedTextField(value = userName.value,
                    onValueChange = {
                        run {
                            // A new handler is built for each edit and called with the new text.
                            // The field only displays userName.value and this lambda does not
                            // assign it, so typed text appears only through the handler, which
                            // gets the same state.
                            UserNameChangeHandler(viewModel, userName)(it)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 16.dp)
                        .semantics { },
                    label = {
                        Text(text = stringResource(R.string.email))
                    },
                    isError = authFailed,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        run {
                            // The handler receives the KeyboardActionScope as this, along with the
                            // shared focus manager.
                            FocusClearAction(focusManager)(this)
                        }
                    }),
                    shape = RoundedCornerShape(4.dp),
                    colors = OutlinedTextFieldColors()
                )
                // Masking depends on shown.value, and the error outline, supporting text and
                // trailing icon all depend on authFailed.
                OutlinedTextField(value = pwd.value,
                    onValueChange = {
                        run {
                            // As with the email field, the field shows pwd.value and the handler
                            // gets that state, so the handler decides what the field shows.
                            PasswordChangeHandler(viewModel, pwd)(it)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { },
                    label = {
                        Text(text = stringResource(R.string.password))
                    },
                    trailingIcon = {
                        Box(
                            modifier = Modifier
                                .padding(top = 8.dp)
                        ) {
                            // The icon gets the same shown state that chooses the visual
                            // transformation below, so both read one value. The trailing () calls
                            // the object built here.
                            PasswordVisibilityIcon(shown, authFailed)()
                        }
                    },
                    supportingText = {
                        PasswordErrorText(authFailed)
                    },
                    isError = authFailed,
                    visualTransformation = (if (
                        shown.value
                    ) VisualTransformation.Companion.None else PasswordVisualTransformation()),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        run {
                            // Done here also only clears focus and
                            // does not start a login.
                            PasswordDoneAction(focusManager)(this)
                        }
                    }),
                    shape = RoundedCornerShape(4.dp),
                    colors = OutlinedTextFieldColors()
                )

                // With SpaceBetween, the forgot link sits at the start and the biometric link,
                // when present, at the end. If only the forgot link is drawn, it stays at the
                // start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top) {
                    // ClickableText passes the character offset of the tap to onClick. No
                    // annotations are added, so the whole string acts as one link.
                    ClickableText(
                        text = buildAnnotatedString {
                            // run only executes its block here and adds no scope of its own. The
                            // same holds for the other run wrappers in this file.
                            run {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color.Black,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    block = {
                                        run {
                                            append(
                                                text = stringResource(
                                                    R.string.login_forgot
                                                )
                                            )
                                        }
                                    }
                                )
                            }
                        },
                        modifier = Modifier.padding(vertical = 8.dp),
                        onClick = {
                            run {
                                // The tap offset goes on to the handler together with the emitter,
                                // so the forgot-password flow is reported as a UIAction to the
                                // caller.
                                ForgotPasswordClick(actionEmitter)(it)
                            }
                        },
                    )

                    // Add biometric login option if available
                    val cipher = viewModel.getCipherForBiometric()
                    // Only offer biometric login when a cipher is available
                    if (cipher != null) {
                        // Neither the cipher lookup above nor this helper is remembered, so both
                        // are redone on every recomposition. The first callback runs
                        // DecryptCredentialsAction on the view model.
                        val biometricsHelper = BiometricsHelper(
                            context,
                            {
                                DecryptCredentialsAction(viewModel)()
                            },
                            {
                                EmptyBiometricsFailureAction()
                            }
                        )
                        // Even with a cipher, the link is drawn only when the device passes
                        // checkBiometricSupport. Otherwise the row holds just the forgot link.
                        if (biometricsHelper.checkBiometricSupport()) {
                            ClickableText(
                                text = buildAnnotatedString {
                                    run {
                                        withStyle(
                                            style = SpanStyle(
                                                color = Color.Black,
                                                fontWeight = FontWeight.Bold
                                            ),
                                            block = {
                                                run {
                                                    append(
                                                        text = stringResource(R.string.use_biometric)
                                                    )
                                                }
                                            }
                                        )
                                    }
                                },
                                modifier = Modifier.padding(vertical = 16.dp),
                                onClick = {
                                    run {
                                        // The helper and the cipher from this same pass are handed
                                        // to the click handler, so the tap uses the cipher that
                                        // allowed the link to show.
                                        BiometricAuthClick(biometricsHelper, cipher)(it)
                                    }
                                },
                            )
                        }
                    }
                }

                // CenterVertically lines up the checkbox and its label, which differ in height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This state is remembered locally and starts false each time the screen
                    // enters composition. It is not read back from the view model, so a stored
                    // preference is not reflected here.
                    val checkedState = remember { mutableStateOf(false) }

                    // The checkbox only changes when KeepLoggedInChange writes checkedState. The
                    // same handler receives the view model along with the new checked value.
                    Checkbox(
                        checked = checkedState.value,
                        onCheckedChange = { KeepLoggedInChange(checkedState, viewModel)(it) }
                    )
                    // The label has no click handling, so only the box itself toggles the setting.
                    Text(text = stringResource(R.string.keep_logged_in),
                        color = MaterialTheme.colorScheme.primary,
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.W600,
                            fontFamily = roboto_regular
                        )
                    )
                }

                // enableLoginButton is read here, before the check at the end of invoke may set it
                // to false during the same call.
                Button(
                    stringResource(R.string.log_in),
                    viewModel.enableLoginButton.value,
                    loggingInActive.value
                ).PrimaryButton(
                    {
                        run {
                            // keyboardController may be null, and it is passed on as is together
                            // with both view models.
                            LoginClickAction(keyboardController, privacyViewModel, viewModel)()
                        }
                    }
                )
                // The text is built from two spans: a muted prompt and a bold, underlined call to
                // action. As with the other links, any tap on it reaches the handler.
                ClickableText(
                    text = buildAnnotatedString {
                        run {
                            withStyle(
                                style = SpanStyle(
                                    color = colorResource(R.color.neutral_secondary)
                                ),
                                block = {
                                    run {
                                        // The trailing space keeps the prompt from running into
                                        // the second span, because the spans are appended with no
                                        // separator.
                                        append(
                                            text = stringResource(R.string.have_account) + " "
                                        )
                                    }
                                }
                            )
                            withStyle(
                                style = SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                ),
                                block = {
                                    run {
                                        append(
                                            text = stringResource(R.string.get_started)
                                        )
                                    }
                                }
                            )
                        }
                    },
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .fillMaxWidth(),

                    style = TextStyle(
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    ), onClick = {
                        run {
                            // Sign-up is reported as a UI action, like forgot-password, after
                            // the sign-up flag is set on the shared privacy view model.
                            SignUpClickAction(privacyViewModel, actionEmitter)(it)
                        }
                    }
                )
            }

            // Alignment.Bottom puts the version text at the bottom of this row, below all of the
            // form controls.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {
                // The version text is a fixed literal, so it changes only when it is edited here.
                Text(
                    "Version 1.2.2 20251120.5",
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = colorResource(R.color.c_990000),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight(400),
                )
            }
        }

        // The dialog is composed after the scrolling column, so it appears over the form. It is
        // drawn only while userLocked.value is true, and nothing in this file changes that value.
        if (userLocked.value) {
            ConfirmationDialog(
                painterResource(R.drawable.ic_lock),
                ResetLockedMessageAction(viewModel),
                stringResource(R.string.account_locked),
                stringResource(R.string.account_locked_desc),
                stringResource(R.string.account_locked_ok),
                "",
                EmptyAction,
                false
            )
        }

        if (authFailed || userName.value.isEmpty() || pwd.value.isEmpty())
            viewModel.enableLoginButton.value = false
    }
}
