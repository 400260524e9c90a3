package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.IconButton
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

@Composable
fun AddNewPaymentMethodComplete(
    viewModel: PaymentManagementViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit,
    origin: AddPaymentOrigin
) {

    // This context is passed to onClosePress, which casts it to an activity, so the screen must be
    // hosted directly by one.
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()
    // Matches the top bar container color so the status bar and app bar read as one band.
    systemUiController.setStatusBarColor(
        color = colorResource(id = R.color.neutral_grey_03)
    )

    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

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
    var intent = when (origin) {
        AddPaymentOrigin.ONBOARDING -> {
            Intent(context, BottomNavActivity::class.java)
        }

        AddPaymentOrigin.FUEL_CODE -> {
            Intent(context, AddPaymentActivity::class.java)
        }

        else -> {
            // Every origin other than ONBOARDING and FUEL_CODE ends here.
            val intent = Intent(context, ManagePaymentActivity::class.java)
            // The extra asks ManagePaymentActivity to open on its payment method list screen.
            intent.putExtra(
                "initialPage",
                "manage_payment_method_list_screen"
            )
            intent
        }
    }
    // From FUEL_CODE the context must be an AddPaymentActivity, or the cast throws
    // ClassCastException at runtime.
    if (origin == AddPaymentOrigin.FUEL_CODE) {
        (context as AddPaymentActivity).finish()
    } else {
        // The target is started before this activity finishes, so it is already on the stack when
        // this screen leaves. The context must be a ComponentActivity.
        context.startActivity(intent)
        (context as ComponentActivity).finish()
    }
}
