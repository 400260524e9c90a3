/*
 * Shows the confirmation screen at the end of the add-payment-method flow: a grey top bar with a
 * title and close icon, then a centred check mark, title, subtext and finish button. The screen
 * composable gives its view model and navigation callback to ComposeLayout and fills it with a
 * Scaffold. The close icon in the bar and the finish button in the content both call onClosePress
 * with the same origin and context. onClosePress chooses the next screen from the origin and
 * finishes the current activity, so the Context read from LocalContext must be the hosting
 * activity.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.miretra.wexbuttons.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import org.koin.androidx.compose.koinViewModel

/**
 * When the caller passes no viewModel, Koin supplies one. This composable only hands it to
 * ComposeLayout, while origin alone decides where the exit route leads.
 */
@Composable
fun AddNewPaymentMethodComplete(
    viewModel: PaymentManagementViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin
) {

    // The context is read once and passed down to both exit paths, because onClosePress casts it
    // to an activity and finishes it.
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()
    // This runs on every recomposition and uses the same grey as the TopAppBar container below, so
    // the status bar and top bar share one colour.
    systemUiController.setStatusBarColor(
        color = colorResource(id = R.color.neutral_grey_03)
    )

    // screenHeightDp is converted to Dp so the content can place its first spacer at a fraction of
    // the screen height.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    // The value ComposeLayout passes to its content lambda is not used here.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction
    ) { _ ->
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        AddNewPaymentMethodCompleteTitle()
                    },
                    actions = {
                        IconButton(
                            onClick = {
                                onClosePress(origin, context)
                            }
                        ) { AddNewPaymentMethodCompleteCloseIcon() }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(id = R.color.neutral_grey_03)
                    )
                )
            },
            content = { innerPadding ->
                AddNewPaymentMethodCompleteContent(
                    screenHeight = screenHeight,
                    addPaymentOrigin = origin,
                    context = context,
                    innerPadding = innerPadding
                )
            }
        )
    }
}

// From the fuel code flow the hosting activity is just closed; otherwise the target screen is started first.
fun onClosePress(origin: AddPaymentOrigin, context: Context) {
    // ONBOARDING leads to BottomNavActivity. Any origin other than ONBOARDING and FUEL_CODE falls
    // into the else branch and opens ManagePaymentActivity.
    var intent = when (origin) {
        AddPaymentOrigin.ONBOARDING -> {
            Intent(context, BottomNavActivity::class.java)
        }

        AddPaymentOrigin.FUEL_CODE -> {
            Intent(context, AddPaymentActivity::class.java)
        }

        else -> {
            // The extra passes the list screen's name under the key initialPage, so
            // ManagePaymentActivity receives which page to show first.
            val intent = Intent(context, ManagePaymentActivity::class.java)
            intent.putExtra(
                "initialPage",
                "manage_payment_method_list_screen"
            )
            intent
        }
    }
    // For FUEL_CODE the context must be an AddPaymentActivity, and the intent built above is never
    // started. Finishing without starting anything returns to the activity beneath it in the task.
    if (origin == AddPaymentOrigin.FUEL_CODE) {
        (context as AddPaymentActivity).finish()
    } else {
        // The new activity is started before the current one is finished, so the launch comes from
        // a live activity. Any ComponentActivity host satisfies this cast.
        context.startActivity(intent)
        (context as ComponentActivity).finish()
    }
}

@Composable
private fun AddNewPaymentMethodCompleteTitle() {
    Text(
        text = stringResource(R.string.setup_payment_payment_methods_title),
        color = colorResource(R.color.title_color)
    )
}

@Composable
private fun AddNewPaymentMethodCompleteCloseIcon() {
    // The hard-coded "Close" text is what accessibility services read for the icon button.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "Close",
        tint = colorResource(R.color.title_color)
    )
}

/**
 * Check mark, title and subtext, then the finish button, which leaves the flow the same way as the
 * close icon.
 */
@Composable
private fun AddNewPaymentMethodCompleteContent(
    screenHeight: Dp,
    addPaymentOrigin: AddPaymentOrigin,
    context: Context,
    innerPadding: PaddingValues
) {
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .padding(horizontal = 16.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The spacer is 15% of the screen height; for example, an 800 dp tall screen gets a 120 dp
        // gap above the check mark.
        Spacer(modifier = Modifier.height(screenHeight * 0.15f))
        Image(
            painter = painterResource(R.drawable.ic_circle_check_solid),
            contentDescription = "",
            modifier = Modifier.height(64.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.setup_payment_complete_title),
            color = colorResource(R.color.title_color),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.setup_payment_complete_subtext),
            color = colorResource(R.color.subtitle_color),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(32.dp))
        // This column gives the button a full-width parent inside the 16 dp side padding.
        Column(modifier = Modifier.fillMaxWidth()) {
            // The button is always enabled and never shows loading. Tapping it runs onClosePress
            // with this screen's origin and context.
            Button(
                text = stringResource(R.string.setup_payment_finish_setup_btn),
                enabled = true,
                isLoading = false
            ).PrimaryButton(onClick = { onClosePress(addPaymentOrigin, context) })
        }
    }
}
