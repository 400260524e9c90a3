/*
 * Shows a payment-method entry page in a web view, under a top bar with a close button, and
 * finishes the hosting activity once the view model's close flag turns true. The screen collects
 * two flows: the view model's close flag and the web socket's payment status. Each new payment
 * status reruns handlePaymentStatus with the view model's success and error handlers. The close
 * button sends ClosePaymentMethods through the action callback that ComposeLayout supplies. The
 * content composable puts the web view in a scrollable column padded by the scaffold.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.activity.ComponentActivity
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.network.HostOverride
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.ManagePaymentActions
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Origin is used only to choose which activity type the context is cast to before finishing.
 */
@Composable
fun AddPaymentFirstMileiFrameScreen(
    viewModel: PaymentManagementViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin,
    webSocketViewModel: WebSocketViewModel,
) {
    // Gives the status bar the same grey as the top bar's container so the two appear as one band;
    // this runs on every recomposition.
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(
        color = colorResource(id = R.color.neutral_grey_03)
    )

    val context = LocalContext.current
    // Reading the value here makes a change of the close flag recompose this function, which is
    // how the when block below reacts to it.
    val shouldClose = viewModel.closePeymentMethods.collectAsState().value
    val paymentStatus = webSocketViewModel.paymentStatus.collectAsState()
    val scrollState = rememberScrollState()
    when (shouldClose) {
        true -> {
            // The socket is reopened before leaving only when the view model reports web sockets
            // enabled for payment methods.
            if (viewModel.isWebSocketEnableForPaymentMethod()) {
                webSocketViewModel.openSocketConnection(false)
            }
            (if (origin == AddPaymentOrigin.FUEL_CODE) {
                // For FUEL_CODE the context must be an AddPaymentActivity, otherwise any
                // ComponentActivity. A context of another type throws ClassCastException.
                context as AddPaymentActivity
            } else {
                context as ComponentActivity
            }).finish()
        }
        else -> {}
    }
    // The web socket reports whether the payment method was loaded, once per status
    LaunchedEffect(paymentStatus.value) {
        // The effect is keyed on the status value, so each change cancels the previous run and
        // starts a new one.
        webSocketViewModel.handlePaymentStatus(viewModel::onSuccess, viewModel::onAddPaymentError)
    }
    // The lambda's parameter is the action sender used by the close button below.
    ComposeLayout(viewModel, sendNavigationAction) {
        Scaffold (
            topBar = {
                TopAppBar(title = {},
                    actions = {
                        IconButton(
                            onClick = {
                                it(ManagePaymentActions.ClosePaymentMethods)
                            },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = "back to main screen",
                                tint = Color.White
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(id = R.color.neutral_grey_03)
                    )
                )
            },
            content = {
                AddPaymentFirstMileiFrameScreenContent(scrollState, viewModel, it)
            },
        )
    }
}

/**
 * Scrolls the given state back to the top in a new main-thread coroutine scope that does not
 * belong to any composition.
 */
private fun updateScrollState(state: ScrollState) {
    CoroutineScope(Dispatchers.Main).launch {
       state.scrollTo(0)
    }
}

/**
 * The WebPAY page shown in a visible web view, with cdata1 prefilled with the user identifier.
 * The page's result comes back through the view model's WebviewCallback.
 */
@Composable
private fun AddPaymentFirstMileiFrameScreenContent(
    scrollState: ScrollState,
    viewModel: PaymentManagementViewModel,
    contentPadding: PaddingValues
) {
    // Padding comes before fillMaxSize so the content starts below the top bar, and verticalScroll
    // lets a tall page scroll within the remaining space.
    Column(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        // The URL goes through HostOverride.apply before loading, and a null user identifier is
        // passed as an empty string.
        IFrameWebView(
            LocalContext.current,
            HostOverride.apply("https://trans.merchantpartners.com/cgi-bin/WebPAY.cgi?" +
                    "formid=YOUR_FORM_ID&sessionid=YOUR_SESSION_ID"),
            viewModel,
            viewModel.userIdentifier ?: ""
        )
    }
}
