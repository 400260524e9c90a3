/*
 * Collects a friend's email address and hands it to InviteFriendViewModel to send an invite, then
 * reacts to the view model's state. Typing writes the email into the view model and clears its
 * error flag. The Send button calls sendEmailInvite with two localized messages. The view model's
 * loading, success and error values then drive the button spinner, the inline error text and two
 * dialogs. While the screen is shown, the status bar is tinted, and it is set back to white when
 * the screen leaves composition.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.base.OutlinedTextFieldColors
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.StatusConstants
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.wexbuttons.Button

import org.koin.androidx.compose.koinViewModel

/**
 * viewModel defaults to an instance resolved through Koin. sendNavigationAction is not called here
 * directly; it is handed to ComposeLayout together with the view model, and the back arrow emits
 * LandingRoute through the actionEmitter that ComposeLayout supplies.
 */
@Composable
fun InviteFriendEmailScreen(
    viewModel: InviteFriendViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    val primaryColor = Color(0xFFDEE3EA)
    // Keyed on Unit, so the status bar colour is set once when the screen enters composition, not
    // on every recomposition. onDispose sets white rather than whatever colour was in place
    // before, so a previous screen's colour is not restored.
    DisposableEffect(Unit) {
        systemUiController.setStatusBarColor(
            color = primaryColor,
        )
        onDispose {
            systemUiController.setStatusBarColor(Color.White)
        }
    }

    // These are resolved here because stringResource is composable and cannot be called inside the
    // onClick lambda. The resolved text is passed to the view model instead of resource ids.
    val emailRequired = stringResource(id = R.string.email_required)
    val invalidEmail = stringResource(id = R.string.invalid_email)

    // errorFound and error are read through .value. The three values below are flows, collected
    // with collectAsState.
    val errorFound = viewModel.errorFound.value
    val error = viewModel.error.value
    // isSendingReferral feeds the Send button's isLoading. The button is always enabled, so only
    // the view model decides what a tap during sending does.
    val isSendingReferral by viewModel.isSendingReferral.collectAsState()
    // Compared against StatusConstants.STATUS_200 further down, so any other value, including the
    // initial one, keeps the success dialog hidden.
    val showSuccess by viewModel.showSuccess.collectAsState()
    val showError by viewModel.showError.collectAsState()

    ComposeLayout(viewModel = viewModel, sendNavigationAction = sendNavigationAction) { actionEmitter ->
        Scaffold(topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = {
                        actionEmitter.invoke(InviteFriendViewModel.InviteFriendActions.LandingRoute)
                    }) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = "",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorResource(R.color.neutral_grey_03),
                ),
            )
        }) { paddingValues ->

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // Headline style is assembled by hand from the theme's headlineMedium size and
                // line height, with a bold weight and the app's roboto_regular family.
                Text(
                    text = stringResource(id = R.string.enter_email),
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto_regular,
                    lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                )

                // Reuses the headline line height with the default font size, so the spacing
                // between lines is wider than the text size alone would give.
                Text(
                    text = stringResource(id = R.string.earn_rewards),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = colorResource(R.color.neutral60),
                    lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                )

                // The field is controlled: its text comes from viewModel.email and changes only
                // through onValueChange writing back to it.
                OutlinedTextField(
                    value = viewModel.email.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    onValueChange = {
                        viewModel.email.value = it
                        viewModel.errorFound.value = false
                    },
                    label = { Text("Enter your friend's Email") },
                    isError = errorFound,
                    singleLine = true,
                    shape = RoundedCornerShape(6.dp),
                    colors = OutlinedTextFieldColors(),
                    supportingText = {
                        if (errorFound) {
                            // Shown only while errorFound is true. Its text is whatever message
                            // the view model last put into error.
                            Text(
                                text = error,
                                modifier = Modifier.fillMaxWidth(),
                                color = MaterialTheme.colorScheme.error,
                            )
                        }
                    },
                )

                // Each tap calls sendEmailInvite with the messages resolved above, for an empty
                // address and an invalid one; validation and sending are left entirely to the view
                // model.
                Button(text = stringResource(id = R.string.send_invite), enabled = true, isLoading = isSendingReferral).PrimaryButton(
                    onClick = {
                        viewModel.sendEmailInvite(emailRequired = emailRequired, invalidEmail = invalidEmail)
                    },
                )
            }
            // Show Success Popup Dialog
            if (showSuccess == StatusConstants.STATUS_200) {
                // This shows only when showSuccess equals exactly 200. OK is the only way out and
                // passes true to dismissSuccess.
                ConfirmationDialog(
                    painterResource(id = R.drawable.ic_email_sent),
                    onConfirm = { viewModel.dismissSuccess(true) },
                    stringResource(id = R.string.thank_you),
                    stringResource(id = R.string.invitation_desc),
                    stringResource(id = R.string.ok),
                    isOutlineButton = false,
                )
            }
            // Show Error Popup Dialog
            if (showError) {
                // Shown while showError is true. As with the success dialog, it closes only
                // through OK, which calls dismissError.
                ConfirmationDialog(
                    painterResource(id = R.drawable.ic_went_wrong),
                    onConfirm = { viewModel.dismissError() },
                    stringResource(id = R.string.something_went_wrong),
                    stringResource(id = R.string.something_went_wrong),
                    stringResource(id = R.string.ok),
                    isOutlineButton = false,
                )
            }
        }
    }
}
