/*
 * Registers and draws an account-details form where the user edits first name, last name and phone
 * number, sees their email read-only, and can save, delete the account or leave. The navigation
 * entry places the screen on a route and hands it the view model, the user data and a navigation
 * callback. The screen copies the user's values into the view model's state once, and every edit
 * writes back to that state and calls enableSave. The view model's flags decide what is drawn: the
 * snackbar, the logout effect, the save button's state and the three confirmation dialogs. Every
 * button press and dialog choice is passed to a view-model method, so the screen holds no state of
 * its own beyond the snackbar host and a coroutine scope.
 */
package com.miretra.tenfour.ui.accountdetails.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.datamodel.response.user.UserResponse
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.accountdetails.viewmodel.AccountDetailsViewModel
import com.miretra.tenfour.ui.blue07
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.more.view.cleanupAndReturnToLogin
import com.miretra.tenfour.utils.PhoneNumberFormatUtils
import com.miretra.wexbuttons.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adds this screen to the navigation graph, with the same controller, user data and view model
 * captured for every time the destination is shown.
 */
fun NavGraphBuilder.AccountDetailsScreenEntry(
    navController: NavController,
    userDetails: UserResponse,
    accountDetailsViewModel: AccountDetailsViewModel
) {
    // The destination is reached by navigating to the literal route "account_details_screen". The
    // controller's executeNavigationAction is passed as a function reference, so the screen can
    // emit NavigationAction values without holding the controller.
    composable(route = "account_details_screen") {
        AccountDetailsLandingScreen(
            accountDetailsViewModel,
            userDetails,
            navController::executeNavigationAction
        )
    }
}

/**
 * The opt-in is required because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountDetailsLandingScreen(
    viewModel: AccountDetailsViewModel, userDetails: UserResponse,
    sendNavigationAction: (action: NavigationAction) -> Unit
) {
    // The context is read here during composition because composition locals cannot be read inside
    // the coroutine of the logout effect, which uses it later.
    val context = LocalContext.current
    // remember keeps one SnackbarHostState across recompositions, so a snackbar already queued or
    // showing is not lost when the screen redraws.
    var snackbarHostState = remember { SnackbarHostState() }
    // This scope belongs to this composable's place in the composition and is cancelled when the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    // collectAsState with no initial value is only available on StateFlow. Each change to these
    // three flows therefore triggers a recomposition that reads the new value below.
    val snackBarMessage = viewModel.snackBarMessage.collectAsState()
    val hasLoggedOut = viewModel.hasLoggedOut.collectAsState()
    val showError = viewModel.showError.collectAsState()

    // This is declared as a local composable so it can call LaunchedEffect. It is only invoked
    // while snackBarMessage is true.
    @Composable
    fun showSnackbarWithMessage(
        coroutineScope: CoroutineScope,
        snackBarHostState: SnackbarHostState,
        message: String
    ) {
        // Because the key is a constant, the effect starts when this call enters composition and
        // is not restarted by later recompositions. If snackBarMessage goes false and then true
        // again, the call leaves and re-enters composition, so the snackbar shows again.
        LaunchedEffect("payment_added") {
            // The snackbar runs in the screen-level scope rather than the effect's own. It
            // therefore keeps showing even if snackBarMessage turns false and this effect leaves
            // composition.
            coroutineScope.launch {
                // showSnackbar suspends until the snackbar is dismissed or times out.
                // withDismissAction adds a close button to it.
                snackBarHostState.showSnackbar(message = message, withDismissAction = true)
            }
        }
    }

    // This runs once each time hasLoggedOut turns true, not on every recomposition.
    if (hasLoggedOut.value) {
        LaunchedEffect(Unit) {
            cleanupAndReturnToLogin(context)
        }
    }

    // The message text is resolved here, in composition, because stringResource cannot be called
    // from inside the coroutine.
    if (snackBarMessage.value) {
        showSnackbarWithMessage(
            scope,
            snackbarHostState,
            stringResource(id = R.string.account_updated)
        )
    }
    // The system back gesture and the top-bar arrow both call onBackPress, so any leave-screen
    // logic lives in one place in the view model.
    BackPressHandler {
        viewModel.onBackPress()
    }

    // The Scaffold is passed as the trailing content of ComposeLayout, together with the view
    // model and the navigation callback.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction
    ) {

        // The controller can be null when no software keyboard is available, which is why the save
        // handler hides it with a safe call.
        val localController = LocalSoftwareKeyboardController.current
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = "") },
                    navigationIcon = {
                        IconButton(onClick = { viewModel.onBackPress() }) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "Back to more page"
                            )
                        }
                    }
                )
            },
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    snackbar = {
                        Snackbar(
                            snackbarData = it,
                            containerColor = colorResource(id = R.color.yellowMain),
                            contentColor = colorResource(
                                id = R.color.yellow_dark
                            )
                        )
                    }
                )
            },
            content = {
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs only when the Scaffold content first enters
                    // composition. Later recompositions therefore do not overwrite what the user
                    // has typed, but returning to the screen reloads the stored user values.
                    viewModel.apply {
                        // A null user or null field becomes an empty value here.
                        firstName.value = userDetails.user?.firstName.orEmpty()
                        lastName.value = userDetails.user?.lastName.orEmpty()
                        phoneNumber.value = userDetails.user?.cellNumber.orEmpty()
                    }
                }
                Column(
                    modifier = Modifier
                        .padding(it)
                        .padding(
                            start = 16.dp,
                            top = 12.dp,
                            end = 16.dp,
                            bottom = 6.dp
                        )
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {

                    // With weight 1f and fill false, this column takes no more than the height it
                    // needs yet can scroll when the fields are taller than the space. SpaceBetween
                    // in the outer column keeps the Save button pinned to the bottom.
                    Column(
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .weight(weight = 1f, fill = false)
                    ) {

                        // Each keystroke replaces the stored name and then calls enableSave, so
                        // the Save button's enabled flag is recomputed after every edit.
                        OutlinedTextField(
                            value = viewModel.firstName.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            onValueChange = {
                                viewModel.firstName.value = it
                                viewModel.enableSave()
                            },
                            label = { Text(text = stringResource(R.string.first_name)) },
                            shape = RoundedCornerShape(size = 6.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.Black,
                                unfocusedTextColor = Color.Black,
                                disabledTextColor = Color.Black,
                                focusedBorderColor = blue07,
                                focusedLabelColor = blue07,
                                disabledBorderColor = MaterialTheme.colorScheme.tertiary,
                            )
                        )
                        OutlinedTextField(
                            value = viewModel.lastName.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            onValueChange = {
                                viewModel.lastName.value = it
                                viewModel.enableSave()
                            },
                            label = { Text(text = stringResource(R.string.last_name)) },
                            shape = RoundedCornerShape(size = 6.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.Black,
                                unfocusedTextColor = Color.Black,
                                disabledTextColor = Color.Black,
                                focusedBorderColor = blue07,
                                disabledBorderColor = MaterialTheme.colorScheme.tertiary,
                                focusedLabelColor = blue07,
                            )
                        )

                        // The stored value holds digits only. For example, pasting "(555)
                        // 123-4567" stores "5551234567". An 11th digit makes digits.length 11, so
                        // the whole edit is ignored and the field keeps its previous value.
                        OutlinedTextField(
                            value = viewModel.phoneNumber.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            onValueChange = {
                                val digits = it.filter { it.isDigit() }
                                if (digits.length <= 10) {
                                    // The displayed formatting comes from the visual
                                    // transformation, which changes only what is drawn, so the
                                    // view model never sees formatting characters.
                                    viewModel.phoneNumber.value = digits
                                    // Any edit clears the "phone number exists" flag, which
                                    // switches the supporting text back to the normal hint.
                                    viewModel.phoneNumberExists.value = false
                                    viewModel.enableSave()
                                }
                            },
                            label = { Text(text = stringResource(R.string.phone_number)) },
                            shape = RoundedCornerShape(size = 6.dp),
                            supportingText = {
                                if (viewModel.phoneNumberExists.value == true) {
                                    // This call runs whenever the supporting text is composed
                                    // while the exists flag is true, not only when the flag
                                    // changes.
                                    viewModel.enableSave()
                                    Text(
                                        text = stringResource(R.string.phone_no_exists),
                                        color = colorResource(id = R.color.error_color)
                                    )
                                } else {
                                    // The normal hint is shown whenever phoneNumberExists is
                                    // false, including right after any accepted phone edit.
                                    Text(
                                        text = stringResource(R.string.phone_support),
                                        color = colorResource(id = R.color.state_blue_50)
                                    )
                                }
                            },
                            visualTransformation = remember { PhoneNumberFormatUtils.phoneNumberFormat },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                            ),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.Black,
                                unfocusedTextColor = Color.Black,
                                disabledTextColor = Color.Black,
                                focusedBorderColor = blue07,
                                disabledBorderColor = MaterialTheme.colorScheme.tertiary,
                                focusedLabelColor = blue07,
                            )
                        )

                        // The email comes straight from userDetails, not from the view model. With
                        // readOnly, enabled set to false and an empty onValueChange, it cannot be
                        // changed on this screen.
                        OutlinedTextField(
                            value = userDetails.user?.email.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            onValueChange = {

                            },
                            readOnly = true,
                            enabled = false,
                            label = { Text(text = stringResource(R.string.email)) },
                            shape = RoundedCornerShape(size = 6.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = MaterialTheme.colorScheme.tertiary,
                                unfocusedTextColor = MaterialTheme.colorScheme.tertiary,
                                disabledTextColor = MaterialTheme.colorScheme.tertiary,
                                disabledBorderColor = MaterialTheme.colorScheme.tertiary,
                                focusedBorderColor = MaterialTheme.colorScheme.tertiary,
                            ),
                        )

                        // The click offset passed to onClick is ignored, so a tap anywhere on the
                        // text calls onDeleteAccountClick. The confirmation dialog below appears
                        // while isDialogShown is true.
                        ClickableText(
                            text = AnnotatedString(stringResource(R.string.delete_my_account)),
                            modifier = Modifier
                                .padding(horizontal = 24.dp, vertical = 18.dp)
                                .align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                color = colorResource(id = R.color.c_D23F57),
                                fontSize = 17.sp,
                                fontWeight = FontWeight(600),
                                textAlign = TextAlign.Center,
                                lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                            ),
                            onClick = { viewModel.onDeleteAccountClick() },
                        )
                    }

                    // The button's enabled and loading states are read directly from view-model
                    // state on each recomposition. On press, the keyboard is hidden first and then
                    // updatePhoneNumberCheck runs the save flow.
                    Button(
                        text = stringResource(R.string.save_changes),
                        enabled = viewModel.enableSave.value, isLoading = viewModel.showProgress.value
                    ).PrimaryButton(onClick = {
                        localController?.hide()
                        viewModel.updatePhoneNumberCheck()
                    })
                }
            }
        )
    }
    // The dialogs are drawn after ComposeLayout, outside the Scaffold, so they sit on top of the
    // form. The error dialog uses the same string for title and subtitle, and its onDismiss does
    // nothing, so only the confirm button acts by calling closeErrorDialog.
    if (showError.value)
        ConfirmationDialog(
            icon = painterResource(id = R.drawable.ic_went_wrong),
            title = stringResource(id = R.string.something_went_wrong),
            subTitle = stringResource(id = R.string.something_went_wrong),
            confirmText = stringResource(id = R.string.ok),
            dismissText = "",
            onConfirm = { viewModel.closeErrorDialog() },
            onDismiss = {},
            isOutlineButton = false
        )
    // Unlike the three collected flows, isDialogShown is read through .value during composition.
    // Confirming calls onConfirmDialog and "not now" calls onCancelDialog.
    if (viewModel.isDialogShown.value)
        ConfirmationDialog(
            icon = painterResource(id = R.drawable.ic_warning),
            title = stringResource(id = R.string.delete_account),
            subTitle = stringResource(id = R.string.delete_account_sure),
            confirmText = stringResource(id = R.string.delete_my_account),
            dismissText = stringResource(id = R.string.not_now_button),
            onConfirm = { viewModel.onConfirmDialog() },
            onDismiss = { viewModel.onCancelDialog() },
            isOutlineButton = true
        )
    // This dialog, shown while showAlert is true, offers leaving without saving through
    // leaveWithoutSave, or staying on the form through stayAndSave.
    if (viewModel.showAlert.value)
        ConfirmationDialog(
            icon = painterResource(id = R.drawable.ic_warning),
            title = stringResource(id = R.string.changes_not_saved),
            subTitle = stringResource(id = R.string.changes_not_saved_subtitle),
            confirmText = stringResource(id = R.string.leave_without_saving),
            dismissText = stringResource(id = R.string.stay_save),
            onConfirm = { viewModel.leaveWithoutSave() },
            onDismiss = { viewModel.stayAndSave() },
            isOutlineButton = true
        )
}
