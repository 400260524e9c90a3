/*
 * Renders the list of saved payment methods and reacts to the flows exposed by
 * PaymentManagementViewModel. Each resume refetches the cards. A spinner shows while loading, and
 * a snackbar appears when the view model reports an added or removed method. After an add with
 * more than one saved card, a dialog offers to make the first listed card the default. A close
 * flag triggers one back navigation and is then reset, and removal goes through a confirmation
 * dialog driven by viewModel.dialogContent.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.data.DialogContent
import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.transaction.view.CenteredProgressSpinner
import com.miretra.tenfour.utils.UtilityMethods
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every flow is read with collectAsState, so any emission recomposes this whole function and
 * re-evaluates the spinner, snackbar and dialog branches below.
 */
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
        // The effect is keyed on the event, so it restarts on each new lifecycle event. Only
        // ON_RESUME refetches, which reloads the list whenever the screen comes back to the
        // foreground.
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
        // The key is a constant string, so the effect runs once each time this call enters
        // composition, not on every recomposition. A new message while the same call stays
        // composed is not shown again. The launch uses the screen's remembered scope, so the
        // snackbar job is not cancelled with this effect.
        LaunchedEffect("payment_added") {
            coroutineScope.launch {
                showSnackbarText(
                    snackbarHostState, message
                )
            }
        }
    }

    // Goes back as the back key does (in the More tab the host is the shell itself, which stays);
    // the flag is cleared so the list opens again. The context must be a ComponentActivity.
    if (closePaymentMethods) {
        // Keyed on Unit, this runs once while the flag stays true. Resetting the flag first lets a
        // later close request compose a fresh effect.
        LaunchedEffect(Unit) {
            viewModel.closePeymentMethods.value = false
            (context as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        }
    }

    if (showProgressDialog) {
        CenteredProgressSpinner()
    }

    // Show snackbar based on action
    when (snackbarMessage) {
        -1 -> {

            // The -1 and 1 branches are separate call sites, so each has its own effect even
            // though both use the same key.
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
            // A card is offered only when more than one method exists. For example, with three
            // cards the first one, payload[0], is offered. With exactly one card, card stays null
            // and no dialog appears.
            var card: PaymentMethodItem.Payload? = null

            paymentMethodList?.let {
                if (it.payload.size > 1) {
                    card = it.payload[0]
                }
                // Track the number of saved payment methods
                val cardCount = it.payload.size
                // Analytics is sent for every non-null list, including the single-card case.
                // Keying on Unit sends it once per entry into this branch rather than on every
                // recomposition.
                LaunchedEffect(Unit) {
                    AnalyticsManager.sendPaymentAnalyticsData(cardCount = cardCount)
                }
            }
            // The dialog's open state is remembered inside showMakeDefaultCardDialog. Once
            // dismissed, it stays hidden until this branch leaves composition and comes back.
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
            ManagePaymentMethodTopBar(context)()
        }, snackbarHost = {
            SnackbarHostContent(
                snackbarHostState = snackbarHostState
            )()
        }, floatingActionButton = {
            ManagePaymentMethodFab(context)()
        }) {

            // padding(it) keeps the rows clear of the Scaffold's top bar. The row content is
            // rebuilt from the current list, which may still be null before the first load.
            LazyColumn(modifier = Modifier.padding(it), content = PaymentMethodListContent(paymentMethodList, viewModel))
        }

        // Remove asks first: the row fills dialogContent with the card's token, and only the
        // confirm button deletes it.
        viewModel.dialogContent.value?.let { content ->
            RemovePaymentMethodDialog(content, viewModel)
        }
    }
}

@Composable
fun showMakeDefaultCardDialog(
    newPaymentCard: PaymentMethodItem.Payload,
    showDialog: Boolean,
    viewModel: PaymentManagementViewModel,
) {
    // Only the first value of showDialog is used, because later recompositions with a different
    // argument do not reset the remembered state.
    val openDialog = remember { mutableStateOf(showDialog) }
    if (openDialog.value) {
        val dialogShape = RoundedCornerShape(28.dp)

        // Tapping outside, Cancel, and Yes all close the dialog only by setting openDialog to
        // false. Only Yes also calls makeDefault.
        AlertDialog(
            onDismissRequest = remember(openDialog) {
                { openDialog.value = false }
            },
            confirmButton = {
                TextButton(
                    onClick = confirmDefaultCardAction(viewModel, newPaymentCard, openDialog)
                ) {
                    YesButtonText()
                }
            }, dismissButton = {
                TextButton(
                    onClick = remember(openDialog) {
                        // Remembering with openDialog as the key reuses the same lambda across
                        // recompositions.
                        dismissAction(openDialog)
                    }
                ) {
                    CancelButtonText()
                }
            }, title = {
                DefaultCardDialogTitle()
            }, text = {
                Text(
                    text = stringResource(R.string.card_default_dialog_message).format(newPaymentCard.last_4),
                    color = colorResource(R.color.subtitle_color)
                )
            }, shape = dialogShape
        )
    }
}

/**
 * showSnackbar suspends until the snackbar is dismissed or times out, which is why it runs in a
 * launched coroutine.
 */
private suspend fun showSnackbarText(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message)
}

/**
 * Makes the offered card the default and closes the dialog.
 */
private fun confirmDefaultCardAction(
    viewModel: PaymentManagementViewModel,
    newPaymentCard: PaymentMethodItem.Payload,
    openDialog: MutableState<Boolean>
): () -> Unit = {
    viewModel.makeDefault(newPaymentCard.token_id)
    openDialog.value = false
}

/**
 * Only hides the dialog and leaves the default card unchanged.
 */
private fun dismissAction(openDialog: MutableState<Boolean>): () -> Unit = {
    openDialog.value = false
}

@Composable
private fun RemovePaymentMethodDialog(content: DialogContent, viewModel: PaymentManagementViewModel) {
    // Tapping outside and Cancel share ClearDialogAction. Neither touches the card, and the dialog
    // disappears once dialogContent no longer holds a value.
    AlertDialog(
        onDismissRequest = ClearDialogAction(viewModel),
        confirmButton = {
            TextButton(onClick = DeletePaymentMethodAction(content, viewModel)) {
                Text(
                    stringResource(R.string.button_remove),
                    color = colorResource(R.color.c_remove)
                )
            }
        },
        dismissButton = {
            TextButton(onClick = ClearDialogAction(viewModel)) {
                CancelButtonText()
            }
        },
        title = {
            Text(
                stringResource(R.string.card_remove_warning_title),
                color = colorResource(R.color.title_color)
            )
        },
        text = {
            Text(
                stringResource(R.string.card_remove_warning_message),
                color = colorResource(R.color.subtitle_color)
            )
        },
        shape = RoundedCornerShape(28.dp)
    )
}
