/*
 * Screen for adding a payment card. Form values live in PaymentManagementViewModel, and the UI is
 * drawn inside ComposeLayout and a Scaffold. submitForm hands the collected fields to a
 * HiddenWebView that is created once per screen. Payment status from WebSocketViewModel is routed
 * into the payment view model's success and error callbacks. When the view model's close flag
 * becomes true, the screen closes the socket if the socket is enabled and then finishes the
 * hosting activity.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.activity.ComponentActivity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.network.HostOverride
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.ManagePaymentActions
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Both view models default to Koin instances, and origin decides which activity type is finished
 * on close.
 */
@Composable
fun AddPaymentMethodFirstMileScreen(
    viewModel: PaymentManagementViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin,
    webSocketViewModel: WebSocketViewModel = koinViewModel()
) {

    val systemUiController = rememberSystemUiController()
    // This call runs on every recomposition, so the status bar keeps this colour while the screen
    // is shown.
    systemUiController.setStatusBarColor(
        color = colorResource(id = R.color.neutral_grey_03)
    )

    // The context is later cast to an activity to finish it, so this screen must be hosted
    // directly by an activity.
    val activity = LocalContext.current
    // Built once for the screen, so the loaded form keeps its state across recompositions.
    val hiddenWebView = remember {
        // The socket flag is read only once, when the web view is created, so later changes to it
        // are not seen by this instance.
        HiddenWebView(
            activity,
            HostOverride.apply("https://trans.merchantpartners.com/cgi-bin/WebPAY.cgi?" +
                    "formid=YOUR_FORM_ID&sessionid=YOUR_SESSION_ID"),
            viewModel, viewModel.isWebSocketEnableForPaymentMethod()
        )
    }

    val closeState = viewModel.closePeymentMethods.collectAsState()
    val submitting = viewModel.submitting.collectAsState()
    val submitError = viewModel.submitError.collectAsState()
    val paymentStatus by webSocketViewModel.paymentStatus.collectAsState()

    // Passed to the content together with the state names and abbreviations, which are loaded from
    // resources.
    val opened = remember { mutableStateOf(false) }
    val statesArray = stringArrayResource(R.array.us_states)
    val statesAbbreviationArray =
        stringArrayResource(R.array.us_state_abbreviations)

    // Seeded once from the view model with the cursor at position 0. Because the value is
    // remembered, later view model changes do not reseed it.
    val expiration = remember {
        mutableStateOf(
            TextFieldValue(
                text = viewModel.expiration.value,
                selection = TextRange(0)
            )
        )
    }

    val cardNumber = remember {
        mutableStateOf(
            TextFieldValue(
                text = viewModel.cardNumber.value,
                selection = TextRange(0)
            )
        )
    }

    // The check runs during composition. With origin FUEL_CODE the context is cast to
    // AddPaymentActivity, and otherwise to ComponentActivity; both paths call finish.
    if (closeState.value) {
        if (viewModel.isWebSocketEnableForPaymentMethod()) {
            webSocketViewModel.openSocketConnection(false)
        }
        if (origin == AddPaymentOrigin.FUEL_CODE) {
            (activity as AddPaymentActivity).finish()
        } else {
            (activity as ComponentActivity).finish()
        }
    }

    // Each status the socket reports is handled once, not on every recomposition.
    LaunchedEffect(paymentStatus) {
        webSocketViewModel.handlePaymentStatus(viewModel::onAddPaymentSuccess, viewModel::onAddPaymentError)
    }

    // ComposeLayout supplies emitAction, which is shared by the top bar and the content.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction
    ) { emitAction ->
        Scaffold(
            topBar = {
                TopBarContent(emitAction)()
            },
            content = { contentPadding ->
                AddPaymentMethodFirstMileScreenContent(
                    submitError,
                    emitAction,
                    viewModel,
                    cardNumber,
                    expiration,
                    submitting,
                    opened,
                    statesArray,
                    webSocketViewModel,
                    statesAbbreviationArray,
                    hiddenWebView
                )(contentPadding)
            }
        )
    }
}

/**
 * Returns after setSubmitting if userIdentifier is null or blank.
 */
internal fun submitForm(
    model: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    statesArray: Array<String>,
    hiddenWebView: HiddenWebView
) {
    model.setSubmitting(true)
    model.userIdentifier?.let { userId ->
        if (userId.isNotBlank()) {
            if (model.isWebSocketEnableForPaymentMethod()) {
                // The socket is opened with true before the form is posted.
                webSocketViewModel.openSocketConnection(true)
            }
            // No selected state is sent as "NA"
            val state = when (model.stateIndex.value) {
                -1 -> "NA"
                else -> statesArray[model.stateIndex.value]
            }
            // Expiration is entered as MM/YY
            hiddenWebView.submitForm(
                userIdentifiable = userId,
                zip = model.zip.value,
                state = state,
                city = model.city.value,
                street1 = model.street1.value,
                street2 = model.street2.value,
                cvv = model.cvv.value,
                year = "20".plus(model.expiration.value.split("/")[1]),
                month = model.expiration.value.split("/")[0],
                nameOnCard = model.nameOnCard.value,
                cardNumber = model.cardNumber.value.replace(" ", "")
            )
            // The card number is cleared from the view model right after the hand-off, but the
            // screen's remembered cardNumber field is left unchanged.
            model.cardNumber.value = ""
        }
    }
}
