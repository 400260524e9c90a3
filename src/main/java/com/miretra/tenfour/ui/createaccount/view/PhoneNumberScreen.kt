package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.base.LoadingAnimation
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountActions
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.more.view.OpenAndCallUs
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.wexbuttons.Button

// This composable function displays the phone number input screen, allowing users to verify their phone number.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneNumberEntryScreen(
    viewModel: CreateAccountViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    // Both flags are collected here, outside ComposeLayout's content, so the dialogs below
    // recompose when either value changes.
    val isCommonPassword = viewModel.isCommonPassword.collectAsState()
    val showError = viewModel.showError.collectAsState()
    // Get the current context to use for opening intents or other context-related actions.
    val context = LocalContext.current

    // Track the lifecycle state of the current composable, often used to trigger analytics events or perform actions
    // when the composable is active (e.g., when it starts).
    val lifecycleState = UtilityMethods.rememberLifecycleEvent()
    // Keyed on the lifecycle event, so the effect restarts on each change. The page view is sent
    // on every ON_START, which includes each return from the background as well as the first
    // display.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.Event.ON_START) {
            AnalyticsManager.sendVerifyPhonePageViewed()
        }
    }
    // The back button sends PopOffStack through actionEmitter, so navigation goes through
    // ComposeLayout and not directly to sendNavigationAction.
    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { },  // No title is set in this top bar
                    modifier = Modifier.fillMaxWidth(),
                    navigationIcon = {
                        // Back button to navigate up the stack when clicked
                        IconButton(onClick = { actionEmitter(CreateAccountActions.PopOffStack) }) {
                            Icon(
                                modifier = Modifier.padding(start = 16.dp),
                                painter = painterResource(R.drawable.ic_back_arrow),
                                tint = Color.Black,
                                contentDescription = "back"
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.neutral_grey_03))
                )
            },
            content = { paddingValues ->

                // Set the system bar color (status bar in this case) to a custom color when entering the composable
                val systemUiController = rememberSystemUiController()
                DisposableEffect(key1 = Unit) {
                    // Keyed on Unit, so the colour is set once when this content enters
                    // composition and is not reapplied on recomposition.
                    systemUiController.setStatusBarColor(
                        color = Color(0xFFDEE3EA),
                        darkIcons = true
                    )
                    // Reset status bar color when leaving the composable
                    onDispose {
                        // Restores a white status bar when this content leaves composition, so the
                        // next screen does not inherit the grey.
                        systemUiController.setStatusBarColor(
                            color = Color.White
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title text
                    Text(
                        modifier = Modifier.padding(top = 16.dp), text = stringResource(R.string.verify_phone_number),
                        style = TextStyle(
                            fontSize = 30.sp,
                            lineHeight = 34.sp,
                            fontFamily = roboto_regular,
                            fontWeight = FontWeight(700),
                            color = Color.Black,
                        )
                    )

                    // Subtitle text
                    Text(
                        text = stringResource(R.string.mfa_phone_no_landing_subtitle),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .testTag("phoneNumber"),
                        style = TextStyle(
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            fontFamily = roboto_regular,
                            fontWeight = FontWeight(400),
                            color = Color(0xFF919094),
                            letterSpacing = 0.5.sp,
                        )
                    )

                    // Text field for phone number input
                    OutlinedTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .semantics { }
                            .testTag("phoneNumber"),
                        value = viewModel.phoneNumber.value,
                        onValueChange = { phoneNumber ->

                            if (phoneNumber.length <= 10) {
                                // The length check runs on the raw text before non-digits are
                                // stripped, so any edit that would exceed 10 characters is dropped
                                // whole and the field keeps its old value. For example, typing
                                // "5551234567" is accepted, but pasting "(555) 123-4567" (14
                                // characters) changes nothing. Only digits are stored; the dashes
                                // and brackets the user sees come from phoneNumberFormat.
                                viewModel.phoneNumber.value = phoneNumber.filter { it.isDigit() }
                                // Both flags are cleared before validatePhoneNumber runs, so
                                // anything it sets afterwards is not overwritten by this reset.
                                viewModel.phoneNoValid.value = false
                                viewModel.phoneNumberExists.value =
                                    false  //reset whenever the user edits the phone number
                                viewModel.validatePhoneNumber()
                            }
                        },
                        label = {  // This block sets the label for the phone number input field.
                            Text(
                                "Phone Number"
                            )
                        },
                        trailingIcon = {
                            if (!viewModel.phoneNoFormatValid.value) { // If the phone number format is invalid, show an error icon at the trailing edge.
                                // The icon, the message below and isError all depend on
                                // phoneNoFormatValid and must change together to keep the field's
                                // error state consistent.
                                Icon(
                                    painter = painterResource(R.drawable.ic_error),
                                    contentDescription = "error", tint = colorResource(R.color.error_color)
                                )
                            }
                        },
                        supportingText = {
                            // If the phone number format is invalid, display an error message below the input field.
                            if (!viewModel.phoneNoFormatValid.value) {
                                Text(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = colorResource(R.color.error_color),
                                    text = stringResource(R.string.invalid_phone_no)
                                )
                            }
                            // If the phone number already exists, display an error message and update the next button state.
                            if (viewModel.phoneNumberExists.value) {
                                // This runs while the supporting-text slot is being composed, so
                                // it is called again on every recomposition of that slot for as
                                // long as phoneNumberExists stays true.
                                viewModel.enableDisableNextButton()
                                Text(
                                    color = colorResource(R.color.error_color),
                                    text = stringResource(R.string.phone_no_exists)
                                )
                            }
                        },
                        // Marks the input field as an error if the phone number format is invalid.
                        isError = !viewModel.phoneNoFormatValid.value,
                        visualTransformation = PhoneNumberFormatUtils.phoneNumberFormat,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Next
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(6.dp),
                        colors = OutlinedTextFieldColors()
                    )

                    // The button stays disabled while showProgress is true, so the user cannot tap
                    // it again while the call started by createUser is still showing progress.
                    Button(
                        text = stringResource(R.string.continue_button),
                        enabled = viewModel.togglePhoneScreenContinueButton.value && !viewModel.showProgress.value,
                        false,
                    ).PrimaryButton(onClick = {
                        // Creating User
                        viewModel.createUser()
                        // storing data in pref
                        viewModel.saveUserDataIntoPref()
                        AnalyticsManager.sendVerifyPhoneContinueTapped()
                    })
                }
                // This composable displays a loading animation when `showProgress` is true.
                LoadingAnimation(showProgress = viewModel.showProgress.value)
            }
        )
        // Show a dialog if the password has been identified as a common password.
        if (isCommonPassword.value) {
            // onDismiss does nothing and dismissText is empty, so this dialog stays on screen
            // until isCommonPassword turns false.
            ConfirmationDialog(
                icon = painterResource(R.drawable.ic_warning),
                onConfirm = { viewModel.dismissPasswordDialog() },  // Action to dismiss the dialog when the user confirms.
                title = stringResource(R.string.password_simple),  // Dialog title indicating a simple password issue.
                subTitle = stringResource(R.string.password_complex),  // Dialog body suggesting the user choose a more complex password.
                confirmText = stringResource(R.string.ok),  // Text for the confirmation button.
                dismissText = "",
                onDismiss = {},
                isOutlineButton = false
            )
        }

        // Show a dialog if there is a general error.
        if (showError.value) {
            // The dialog is closed before the call intent is started, so it does not reappear when
            // the user comes back from the dialer. Title and body use the same string.
            ConfirmationDialog(
                icon = painterResource(R.drawable.ic_warning),
                onConfirm = {
                    viewModel.closeErrorDialog()
                    OpenAndCallUs(
                        context, viewModel.customerSupportNumber
                    )
                },  // Closes the error dialog and calls customer support when the user confirms.
                title = stringResource(R.string.something_went_wrong),  // Title for general error.
                subTitle = stringResource(R.string.something_went_wrong),  // Generic error message.
                confirmText = stringResource(R.string.more_call_us),  // Text for the confirmation button.
                dismissText = "",
                onDismiss = {},
                isOutlineButton = false
            )
        }

    }
}
