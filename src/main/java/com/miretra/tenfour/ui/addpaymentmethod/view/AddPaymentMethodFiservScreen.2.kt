package com.miretra.tenfour.ui.addpaymentmethod.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CCADatabase
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalRenderType
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver
import com.cardinalcommerce.shared.models.enums.ButtonType
import com.cardinalcommerce.shared.userinterfaces.ButtonCustomization
import com.cardinalcommerce.shared.userinterfaces.LabelCustomization
import com.cardinalcommerce.shared.userinterfaces.TextBoxCustomization
import com.cardinalcommerce.shared.userinterfaces.ToolbarCustomization
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.data.ErrorCodeDictionary
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.utils.UtilityMethods
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Screen for adding a payment method through Fiserv
 */
@Composable
fun AddPaymentMethodFiservScreen(
    viewModel: PaymentManagementViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin,
    webSocketViewModel: WebSocketViewModel
) {
    // SystemUiController for setting system bars color
    val systemUiController = rememberSystemUiController()

    // Set status bar color
    systemUiController.setStatusBarColor(color = colorResource(R.color.neutral_grey_03))

    // Get the current context to use it throughout the UI code
    val context = LocalContext.current

    // State variable signalling that the screen should be closed
    val closePeymentMethods = viewModel.closePeymentMethods.collectAsState()

    // State variable indicating whether a submission is in progress
    val submitting = viewModel.submitting.collectAsState()

    // State variable for submitError detail
    val submitErrorDetail = viewModel.submitErrorDetail.collectAsState()

    // State variable representing the payment status
    val paymentStatus = webSocketViewModel.paymentStatus.collectAsState()

    // State variable for showing a Snackbar message
    val showSnackbar = viewModel.snackbarMessage.collectAsState()

    //initCardinal
    val init3DSFlow = viewModel.init3DSFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    val is3DSChallengeRequired = viewModel.is3DSChallengeRequired.collectAsState()

    // Expanded state used by the form content
    var expanded by remember { mutableStateOf(false) }

    // Both arrays are indexed by the same stateIndex. They must have the same length and order, or
    // the wrong abbreviation is submitted.
    val states = stringArrayResource(R.array.us_states)
    val abbreviationStates = stringArrayResource(R.array.us_state_abbreviations)

    // The field is seeded once from the view model, with the cursor at the start. The remember has
    // no key, so later changes to expiration do not reseed it.
    val dateFieldValue = remember {
        mutableStateOf(TextFieldValue(viewModel.expiration.value, selection = TextRange(0)))
    }

    val cardFieldValue = remember {
        mutableStateOf(TextFieldValue(viewModel.cardNumber.value, selection = TextRange(0)))
    }

    // Close the screen once the payment method flow is done
    if (closePeymentMethods.value) {
        // Disable WebSocket connection if it is open
        if (viewModel.isWebSocketEnableForPaymentMethod()) {
            // The socket is closed only when the view model reports it was used for this payment
            // flow. This mirrors the open in submitForm.
            webSocketViewModel.openSocketConnection(false)
        }

        // finish() runs during composition. Each cast throws ClassCastException unless the hosting
        // context is that activity type: AddPaymentActivity for FUEL_CODE, any ComponentActivity
        // otherwise.
        if (origin == AddPaymentOrigin.FUEL_CODE) {
            (context as AddPaymentActivity).finish()
        } else {
            (context as ComponentActivity).finish()
        }
    }

    if (init3DSFlow.value) {
        // The flag is cleared before the SDK starts, so the effect leaves composition and a later
        // true value can start the flow again. initCardinalSDK is not suspending and runs fully
        // inside this effect.
        LaunchedEffect(init3DSFlow.value) {
            viewModel.setInit3DSFlow(false)
            initCardinalSDK(context, viewModel)
        }
    }

    if (is3DSChallengeRequired.value) {
        // Unlike the init effect, the flag is cleared only after cca_continue returns.
        // cca_continue is not suspending, so the clear still happens within the same effect run.
        LaunchedEffect(is3DSChallengeRequired.value) {
            validateCardinal(context, viewModel)
            viewModel.set3DSChallengeRequired(false)
        }
    }

    when (showSnackbar.value) {
        1 -> {
            LaunchedEffect(key1 = Unit) {
                // The key is Unit, so this runs once while the value stays 1. It launches into the
                // screen's remembered scope, so handlePaymentFailure keeps running if the value
                // changes and this effect leaves composition.
                coroutineScope.launch {
                  handlePaymentFailure(context, viewModel,origin)
                }
            }
        }
    }

    // This check runs during composition. Each recomposition while the status holds one of these
    // exact strings calls onSuccess or defaultErrorMessage again. Any other text, including an
    // empty string, does nothing.
    if (paymentStatus.value.isNotEmpty() && paymentStatus.value  == "Payment loaded with success"){
        viewModel.onSuccess()
    } else if (paymentStatus.value.isNotEmpty() && paymentStatus.value  == "Payment load failed"){
        viewModel.defaultErrorMessage()
    }

    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        Scaffold(
            topBar = {
                AddPaymentFiservTopBar(actionEmitter)
            },
            content = { contentPadding ->
                AddPaymentFiservContent(contentPadding,submitting,submitErrorDetail, viewModel,
                    cardFieldValue, dateFieldValue,
                    expanded, states, webSocketViewModel, abbreviationStates, actionEmitter, context)
            }
        )
    }
}

private fun submitForm(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    abbreviationStates: Array<String>
) {
    viewModel.setSubmitting(true)
    // submitting is set before this check. A blank or null user id leaves it true, and no request
    // is sent.
    val userId = viewModel.userIdentifier
    if(!userId.isNullOrBlank()) {
        // Enable WebSocket Connection if it is not open
        if (viewModel.isWebSocketEnableForPaymentMethod()) {
            webSocketViewModel.openSocketConnection(true)
        }
        // An index of -1 means no state was picked, and "NA" is sent. Any other index must be
        // valid for abbreviationStates.
        val streetData = if (viewModel.stateIndex.value == -1) "NA" else abbreviationStates[viewModel.stateIndex.value]
        // Expiration must contain "/", or split()[1] throws. For "07/27", the year is "2027" and
        // the month is "07". Spaces are stripped from the card number, so "4111 1111" becomes
        // "41111111".
        val paymentData = PaymentFormData(
            userId,
            viewModel.zip.value,
            streetData,
            viewModel.city.value,
            viewModel.street1.value,
            viewModel.street2.value,
            viewModel.cvv.value,
            "20"+ viewModel.expiration.value.split("/")[1],
            viewModel.expiration.value.split("/")[0],
            viewModel.nameOnCard.value,
            viewModel.cardNumber.value.replace(" ", "")
        )

        /**
         * API which will use the cardNumber value and detects the card's issuing network automatically  */
        val detectCardIssuer = UtilityMethods.detectCardIssuer(viewModel.cardNumber.value)
        // The issuer is detected from the unstripped number. The network is stored before
        // addPaymentToFiserv runs.
        viewModel.setNetwork(detectCardIssuer)
        /**
         * [AnalyticsManager.sendAddCardSubmittedAnalytics] for add card submitted analytics event
         * @param [detectCardIssuer]
         */
        AnalyticsManager.sendAddCardSubmittedAnalytics(detectCardIssuer)

        viewModel.addPaymentToFiserv(paymentData)
    }
}


private fun sendErrorEmail(context: Context, viewModel: PaymentManagementViewModel, errorCode: String) {
    // The "message/rfc822" type limits the handlers to email apps.
    val emailIntent = Intent(Intent.ACTION_SEND).apply {
        type = "message/rfc822"
        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
        putExtra(Intent.EXTRA_SUBJECT, "Support request from ${viewModel.getNameOnCard()}")
        putExtra(
            Intent.EXTRA_TEXT,
            ErrorCodeDictionary.addPaymentEmailBody(
                errorCode = errorCode,
                email = viewModel.userEmail,
                phone = viewModel.userPhone,
                userId = viewModel.carrierId,
                context = context
            )
        )
    }

    // Without this check, startActivity would throw ActivityNotFoundException when no app handles
    // the intent. The toast shows instead.
    if (emailIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(emailIntent)
    } else {
        Toast.makeText(context, "No supported email application found on your device", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Sets submitting to true and configures the SDK before init, because init uses that
 * configuration. On setup success, the flow moves on to threeDSLookupService. Every failure path
 * clears submitting and reports the generic code "99".
 */
fun initCardinalSDK(context: Context, viewModel: PaymentManagementViewModel) {

    viewModel.setSubmitting(true)
    val cardinal = Cardinal.getInstance()
    val config = CardinalConfigurationParameters()

    config.environment = CardinalEnvironment.PRODUCTION
    config.requestTimeout = 8000
    config.challengeTimeout = 5
    config.isEnableLogging = true
    config.setCCAUrl(CCADatabase.CGKURLS)

    // These are the challenge render types the SDK may show. Together with CardinalUiType.BOTH,
    // they allow both native and HTML challenges.
    val uiRenderArray = JSONArray()
    uiRenderArray.put(CardinalRenderType.OTP)
    uiRenderArray.put(CardinalRenderType.SINGLE_SELECT)
    uiRenderArray.put(CardinalRenderType.MULTI_SELECT)
    uiRenderArray.put(CardinalRenderType.OOB)
    uiRenderArray.put(CardinalRenderType.HTML)
    config.renderType = uiRenderArray

    config.setUiType(CardinalUiType.BOTH)


    config.isLocationDataConsentGiven = true

    // ButtonCustomizaion
    val verifyButtonCustomization = ButtonCustomization()
    verifyButtonCustomization.textColor="#ffffff"
    verifyButtonCustomization.backgroundColor="#BF0229"
    verifyButtonCustomization.textFontName = "font/Roboto-Regular.ttf"
    verifyButtonCustomization.cornerRadius = 40
    verifyButtonCustomization.textFontSize = 16

    val resendButtonCustomization = ButtonCustomization()
    resendButtonCustomization.textColor="#161C22"
    resendButtonCustomization.textFontName = "font/Roboto-Regular.ttf"
    resendButtonCustomization.textFontSize = 16

    //ToolbarCutomization
    val toolbar_cutomization = ToolbarCustomization()
    toolbar_cutomization.buttonText="Cancel"
    toolbar_cutomization.headerText="Card verification"
    toolbar_cutomization.textColor="#000000"
    toolbar_cutomization.textFontName = "font/Roboto-Regular.ttf"
    toolbar_cutomization.textFontSize = 17

    //Textbox customization
    val Textbox_customization = TextBoxCustomization()
    Textbox_customization.borderColor="#D1D1D6"
    Textbox_customization.borderWidth = 5
    Textbox_customization.cornerRadius = 10
    Textbox_customization.textColor = "#000000"
    Textbox_customization.textFontName = "font/Roboto-Regular.ttf"
    Textbox_customization.textFontSize = 25

    //Label customization
    val Label_customization = LabelCustomization()
    Label_customization.headingTextColor = "#000000"
    Label_customization.headingTextFontName = "font/Roboto-Regular.ttf"
    Label_customization.headingTextFontSize = 22
    Label_customization.textColor="#595F65"
    Label_customization.textFontName = "font/Roboto-Regular.ttf"
    Label_customization.textFontSize = 16

    // VERIFY and RESEND buttons are styled separately, and the toolbar, text box and label styles
    // apply to all challenge screens.
    val uiCustomization = UiCustomization()
    uiCustomization.setButtonCustomization(verifyButtonCustomization,ButtonType.VERIFY)
    uiCustomization.setButtonCustomization(resendButtonCustomization,ButtonType.RESEND)
    uiCustomization.toolbarCustomization = toolbar_cutomization
    uiCustomization.textBoxCustomization = Textbox_customization
    uiCustomization.labelCustomization = Label_customization
    config.uiCustomization = uiCustomization

    // The SDK must be configured before init is called on the same instance.
    cardinal.configure(context, config)

    // Without a JWT the SDK is never started. The user gets the generic error, and submitting is
    // cleared.
    viewModel.fiservJWT?.let {
        cardinal.init(
            it, object : CardinalInitService {
                /**
                 * Called after the setup call completes successfully.
                 * @param: ConsumerSessionId transaction id for init call
                 */
                override fun onSetupCompleted(consumerSessionId: String) {
                    Log.d("PaymentManagmentViewModel","consumerSessionId::"+consumerSessionId)
                    viewModel.threeDSLookupService(consumerSessionId)
                }

                /**
                 * Called if the init call for the JWT fails.
                 * @param validateResponse
                 * @param JWT
                 */
                override fun onValidated(validateResponse: ValidateResponse?, JWT: String?) {
                    viewModel.setSubmitting(false)
                    Log.d("PaymentManagmentViewModel","validateResponse::"+validateResponse?.errorNumber.toString())
                    Log.d("PaymentManagmentViewModel","validateResponse::"+validateResponse?.errorDescription)
                    viewModel.onError(
                        ErrorCodeDictionary.PaymentError(
                            code = "99",
                            title = ErrorCodeDictionary.titleForAddPaymentError(null),
                            message = ErrorCodeDictionary.messageForAddPaymentError(null)
                        )
                    )
                }

            }
        )

    } ?: run {
        viewModel.setSubmitting(false)
        viewModel.onError(
            ErrorCodeDictionary.PaymentError(
                code = "99",
                title = ErrorCodeDictionary.titleForAddPaymentError(null),
                message = ErrorCodeDictionary.messageForAddPaymentError(null)
            )
        )
    }
}

/**
 * Continues a 3DS challenge using the lookup response. The context must be an Activity. The cast
 * is inside the try, so a wrong type ends in the generic error. A missing lookup response passes a
 * null id and payload to the SDK.
 */
fun validateCardinal(context : Context, viewModel: PaymentManagementViewModel) {
    try {
        viewModel.setSubmitting(true)
        val cardinal = Cardinal.getInstance()
        val transactionId = viewModel.threeDSLookupResponse?.transactionId
        val payload = viewModel.threeDSLookupResponse?.payload
        // The start event is sent before the challenge is shown.
        viewModel.send3DSStartEvent()


        cardinal.cca_continue(
            transactionId,
            payload,
            context as Activity,
            object : CardinalValidateReceiver {
                override fun onValidated(
                    currentContext: Context?,
                    validateResponse: ValidateResponse?,
                    serverJWT: String?
                ) {
                    Log.d("PaymentManagmentViewModel","validateResponse_ErrorNumber::"+validateResponse?.errorNumber.toString())
                    Log.d("PaymentManagmentViewModel","validateResponse_ErrorDesc::"+validateResponse?.errorDescription)
                    Log.d("PaymentManagmentViewModel","validateResponse_isvalidated::"+validateResponse?.isValidated.toString())
                    when (validateResponse?.actionCode) {
                        // This is the only branch that leaves submitting true, because finalizing
                        // the payment still has to run with the server JWT.
                        CardinalActionCode.SUCCESS -> {
                            //Succes Payment
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: SUCCESS")
                            viewModel.threeDSFinalizeService(serverJWT)
                            viewModel.send3DSSuccessEvent()
                        }
                        // Every non-success branch clears submitting, shows the generic "99" error
                        // and records the Cardinal error number and description.
                        CardinalActionCode.NOACTION -> {
                            //No Payment Action
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: NoAction")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        CardinalActionCode.FAILURE -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: FAILURE")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        CardinalActionCode.ERROR -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: ERROR")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        // A cancel is reported through its own cancel event instead of the failed
                        // event.
                        CardinalActionCode.CANCEL -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: CANCEL")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSCancelEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                        else -> {
                            viewModel.setSubmitting(false)
                            Log.d("PaymentManagmentViewModel","validateResponse_ActionCode:: UNKNOWN")
                            viewModel.onError(
                                ErrorCodeDictionary.PaymentError(
                                    code = "99",
                                    title = ErrorCodeDictionary.titleForAddPaymentError(null),
                                    message = ErrorCodeDictionary.messageForAddPaymentError(null)
                                )
                            )
                            viewModel.send3DSFailedEvent(
                                cardinalErrorNumber = validateResponse?.errorNumber,
                                cardinalErrorDescription = validateResponse?.errorDescription
                            )
                        }
                    }
                }
            }
        )
    } catch (e: Exception) {
        // This only catches exceptions thrown while starting the challenge, not errors raised
        // later inside the callback.
        e.printStackTrace()
        viewModel.setSubmitting(false)
        viewModel.onError(
            ErrorCodeDictionary.PaymentError(
                code = "99",
                title = ErrorCodeDictionary.titleForAddPaymentError(null),
                message = ErrorCodeDictionary.messageForAddPaymentError(null)
            )
        )
    }


}
