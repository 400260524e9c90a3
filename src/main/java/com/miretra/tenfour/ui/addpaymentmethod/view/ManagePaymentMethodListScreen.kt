package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.activity.ComponentActivity
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.transaction.view.CenteredProgressSpinner
import com.miretra.tenfour.utils.UtilityMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ManagePaymentMethodListScreen(
    viewModel: PaymentManagementViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
) {

    val showProgressDialog = viewModel.showProgressDialog.collectAsState().value

    // lifecycle event
    val lifecycleEvent: Lifecycle.Event = UtilityMethods.rememberLifecycleEvent()

    // Reload the cards based on the lifecycle event
    LaunchedEffect(lifecycleEvent) {
        // Cards are fetched on every resume, including the first one, so the list also refreshes
        // after returning from another screen.
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                // Refresh the available cards on ON_RESUME
                viewModel.getAvailableCardsToShowPaymentManagementScreen()
            }
            else -> { /* No other events handled */
            }
        }
    }

    val closePaymentMethods = viewModel.closePeymentMethods.collectAsState().value
    val paymentMethodList by viewModel.paymentMethodsList.collectAsState()
    val snackbarMessage = viewModel.snackbarMessage.collectAsState().value

    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // Shows the message once through the given scope
    @Composable
    fun showSnackbarWithMessage(
        coroutineScope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        message: String
    ) {
        // The constant key runs this effect only once while this call stays in composition, so
        // recomposing with the same message value does not show the snackbar again.
        LaunchedEffect("payment_added") {
            coroutineScope.launch {
                showSnackbarText(
                    snackbarHostState, message
                )
            }
        }
    }

    // The context must be a ComponentActivity; any other context makes this cast throw.
    if (closePaymentMethods) {
        (context as ComponentActivity).finish()
    }

    if (showProgressDialog) {
        CenteredProgressSpinner()
    }

    // Show snackbar based on action
    when (snackbarMessage) {
        -1 -> {

            showSnackbarWithMessage(
                coroutineScope,
                snackbarHostState,
                stringResource(id = R.string.payment_method_removed),
            )
        }
        1 -> {

            showSnackbarWithMessage(
                coroutineScope,
                snackbarHostState,
                stringResource(id = R.string.payment_method_added)
            )
            var card: PaymentMethodItem.Payload? = null

            paymentMethodList?.let {
                // A default-card choice is offered only when more than one card exists; the item
                // at index 0 is the one offered.
                if (it.payload.size > 1) {
                    card = it.payload[0]
                }
                // Track the number of saved payment methods
                AnalyticsManager.sendPaymentAnalyticsData(size = it.payload.size)
            }
            // Passing true makes the dialog open as soon as it first enters composition.
            card?.let { showMakeDefaultCardDialog(it, true, viewModel) }
        }
        else -> {
            // nothing to do here
        }
    }

    // Main content with Scaffold
    ComposeLayout(
        viewModel = viewModel, sendNavigationAction = sendNavigationAction
    ) { actionEmitter ->
        Scaffold(topBar = {
            managePaymentMethodTopBar(context)
        }, snackbarHost = {
            managePaymentMethodSnackbarHost(
                snackbarHostState = snackbarHostState
            )
        }, floatingActionButton = {
            managePaymentMethodFab(context)
        }) {

            managePaymentMethodContent(viewModel, paymentMethodList, it)
        }
    }
}

@Composable
fun showMakeDefaultCardDialog(
    newPaymentCard: PaymentMethodItem.Payload,
    showDialog: Boolean,
    viewModel: PaymentManagementViewModel,
) {
    // Only the first value of showDialog is kept; later values passed in are ignored, and once
    // dismissed the dialog stays hidden while this call remains in composition.
    val openDialog = remember { mutableStateOf(showDialog) }
    if (openDialog.value) {
        val dialogShape = RoundedCornerShape(28.dp)

        AlertDialog(
            onDismissRequest = remember(openDialog) {
                { openDialog.value = false }
            },
            confirmButton = {
                TextButton(
                    onClick = confirmDefaultCardAction(viewModel, newPaymentCard, openDialog)
                ) {
                    confirmButtonText()
                }
            }, dismissButton = {
                TextButton(
                    onClick = remember(openDialog) {
                        // Keyed on openDialog, so the same dismiss lambda is reused across
                        // recompositions.
                        dismissAction(openDialog)
                    }
                ) {
                    dismissButtonText()
                }
            }, title = {
                dialogTitle()
            }, text = {
                Text(
                    text = stringResource(R.string.card_default_dialog_message).format(newPaymentCard.last_4),
                    color = colorResource(R.color.subtitle_color)
                )
            }, shape = dialogShape
        )
    }
}
