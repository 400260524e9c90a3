/*
 * Registers the wait list form and confirmation destinations and draws both screens. Both
 * destinations receive the same JoinWaitListViewModel instance, so what is entered on the form is
 * still there when the confirmation screen shows. Each screen wraps its Scaffold in ComposeLayout,
 * which takes the view model and the navigation callback and supplies an actionEmitter to the
 * screen's content.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import kotlin.jvm.internal.Ref

fun NavGraphBuilder.JoinWaitListScreenEntry(
    navController: NavController,
    joinWaitListViewModel: JoinWaitListViewModel
) {
    // Navigation Compose matches destinations by these route strings, so any navigate call to
    // these screens must use exactly the same text.
    composable(
        route = "wait_list_form_screen",
    ) {
        JoinWaitListScreen(joinWaitListViewModel, JoinWaitListScreenEntryNavigationHandler1(navController))
    }
    composable(
        route = "wait_list_confirmation_screen",
    ) {
        JoinWaitListConfirmationScreen(joinWaitListViewModel, JoinWaitListScreenEntryNavigationHandler2(navController))
    }
}

@Composable
fun JoinWaitListScreen(
    viewModel: JoinWaitListViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // The labels are wrapped below in new Ref.ObjectRef holders on each composition, so a change
    // to a holder's element does not reach these locals.
    var termsCondLabel = stringResource(R.string.more_terms_of_use)
    var privacyPolicyLabel = stringResource(R.string.more_privacy_policy)
    val touURL = stringResource(R.string.terms_of_use_web_url)
    val ppURL = stringResource(R.string.privacy_policy_web_url)
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = true
    // SideEffect runs after every successful composition, so the white status bar with dark icons
    // is set again on each recomposition.
    SideEffect {
        systemUiController.setStatusBarColor(Color.White, useDarkIcons)
    }
    // JoinWaitListTopBar and JoinWaitListScreenContent return functions that are called at once,
    // and the content function gets the Scaffold padding.
    ComposeLayout(
        viewModel,
        sendNavigationAction
    ) { actionEmitter ->
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { JoinWaitListTopBar(actionEmitter)() },
            content = { paddingValues ->
                JoinWaitListScreenContent(
                    viewModel,
                    focusManager,
                    Ref.ObjectRef<String>().apply { element = termsCondLabel },
                    Ref.ObjectRef<String>().apply { element = privacyPolicyLabel },
                    context,
                    touURL,
                    ppURL,
                    actionEmitter
                )(paddingValues)
            }
        )
    }
}

@Composable
fun JoinWaitListConfirmationScreen(
    viewModel: JoinWaitListViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    val configuration = LocalConfiguration.current
    // The screen height is converted from configuration dp values so the confirmation body can
    // size itself against the whole device screen.
    val devicesScreenHeight = configuration.screenHeightDp.dp
    // On system back, form data is cleared before onDoneClick, which is the reverse of the order
    // JoinWaitListDoneAction uses.
    BackPressHandler {
        viewModel.clearFormData()
        viewModel.onDoneClick()
    }
    ComposeLayout(
        viewModel,
        sendNavigationAction
    ) { actionEmitter ->
        Scaffold(
            content = { paddingValues ->
                JoinWaitListConfirmationBody(devicesScreenHeight, viewModel, paddingValues)
            }
        )
    }
}
