/*
 * Runs the More tab as its own nested NavHost: a start page, plus the destinations added by the
 * account details and payment method entries, all driven by one tab-local controller. MoreScreen
 * owns that controller and the view models it shares with those destinations. It also reacts to a
 * string flag from account details, either popping back or restarting at login. MoreScreenView
 * fetches the user, watches the logout flag and a pending payments page, and routes view-model
 * navigation actions to the tab controller through ComposeLayout. The section composables lower
 * down share MoreSection and MoreItem for their headers and rows, and take their click handlers
 * from factory functions.
 */
package com.miretra.tenfour.ui.more.view

import android.content.Context
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.base.LoadingAnimation
import com.miretra.tenfour.datamodel.response.user.UserResponse
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.accountdetails.view.AccountDetailsScreenEntry
import com.miretra.tenfour.ui.accountdetails.viewmodel.AccountDetailsViewModel
import com.miretra.tenfour.ui.addpaymentmethod.view.ManagePaymentMethodMoreScreenEntry
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.more.viewmodel.MoreScreenActions
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.textNeutralPrimary
import kotlin.jvm.internal.Ref
import org.koin.androidx.compose.koinViewModel

/**
 * The list page's route, used as the start destination of the tab's graph.
 */
private const val MORE_SCREEN_ROUTE = "more_screen"
/**
 * UserView navigates to this route, so the graph built by AccountDetailsScreenEntry needs a
 * destination with the same route for that tap to land.
 */
private const val ACCOUNT_DETAILS_ROUTE = "account_details_screen"

/**
 * The More tab. It has its own navigation graph, so account details and payment methods open
 * inside the tab with the bottom bar still shown.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
@Composable
fun MoreScreen(
    navController: NavHostController,
    viewModel: MoreViewModel = koinViewModel()
) {
    // This controller is separate from the navController parameter and is remembered across
    // recompositions. Pops made here move only within this tab's graph.
    val moreNavController = rememberNavController()
    // Read here, not in the graph builder, so the graph is built again with the fetched user.
    val userDetails = viewModel.userDetails.collectAsState().value ?: UserResponse()
    // Created here, outside the NavHost, so the same instance is handed to the payment methods
    // entry rather than one being made per destination.
    val paymentManagementViewModel: PaymentManagementViewModel = koinViewModel()
    // The effect below reads closeAccountDetails from this instance, so it has to be the same
    // object that is passed to AccountDetailsScreenEntry.
    val accountDetailsViewModel: AccountDetailsViewModel = koinViewModel()
    // Captured here so the effect can restart the app from login without reading a composition
    // local.
    val context = LocalContext.current
    // Account details asks to close ("closeAccount") or, once the account is deleted, to start
    // over at welcome ("welcome"); the flag is cleared so the next visit can close again.
    LaunchedEffect(accountDetailsViewModel.closeAccountDetails.value) {
        // The effect is keyed on the flag's value, so each new value restarts it. Any other value,
        // including the empty string written back below, matches no branch and does nothing.
        when (accountDetailsViewModel.closeAccountDetails.value) {
            "closeAccount" -> moreNavController.popBackStack()
            "welcome" -> cleanupAndReturnToLogin(context)
        }
        // Writing "" changes the key, so the effect runs once more, matches nothing, and writes ""
        // again without causing a further change.
        accountDetailsViewModel.closeAccountDetails.value = ""
    }

    // The graph is built fresh on each recomposition of MoreScreen, using whatever userDetails
    // holds at that moment.
    NavHost(navController = moreNavController, startDestination = MORE_SCREEN_ROUTE) {
        composable(MORE_SCREEN_ROUTE) {
            // The list page gets the tab controller, not the outer one, so its actions stay inside
            // the tab.
            MoreScreenView(viewModel, moreNavController)
        }
        // Before the fetch completes, this receives an empty UserResponse() rather than null.
        AccountDetailsScreenEntry(
            moreNavController,
            userDetails,
            accountDetailsViewModel
        )
        // The payment methods destinations are registered on the same tab controller and share
        // paymentManagementViewModel.
        ManagePaymentMethodMoreScreenEntry(paymentManagementViewModel, moreNavController)
    }
}

/**
 * The list page. Each time it enters composition, including a return from account details, it asks
 * for the user and the referrer code again.
 */
@Composable
fun MoreScreenView(viewModel: MoreViewModel, navController: NavHostController) {
    val context = LocalContext.current
    // A pinned behavior keeps the top bar in place, while nestedScroll below feeds it the
    // content's scroll events.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // The height starts at 88 dp and is handed to the top bar as mutable state, not as a fixed
    // value.
    val appBarHeight = remember { mutableStateOf(88.dp) }
    // The user is passed to the column content as State rather than as its value.
    val user = viewModel.userDetails.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val initialPaymentScreen by viewModel.initialPaymentScreen.collectAsState()
    val hasLoggedOut by viewModel.hasLoggedOut.collectAsState()

    LaunchedEffect(Unit) {
        viewModel.getUser()
        viewModel.getLoyaltyReferrerCode()
    }

    // Keyed on the flag, so this runs each time the flag changes. It acts only when the flag is
    // true, so the first run with false does nothing.
    LaunchedEffect(hasLoggedOut) {
        if (hasLoggedOut) {
            cleanupAndReturnToLogin(context)
        }
    }

    // Actions that the view model emits through performNavigationAction are sent to the tab
    // controller's executeNavigationAction.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = navController::executeNavigationAction
    ) { actionEmitter ->
        // hasPaymentMethodAvailable picks the payments page; it is opened once and the choice
        // is reset, so coming back to this screen does not open it again.
        LaunchedEffect(initialPaymentScreen) {
            // An empty string means no page is pending. The page is copied onto
            // initialPaymentSetupPage before the reset, so it is kept after the flow is emptied.
            // The reset changes the key, and the rerun then sees an empty string and stops.
            if (initialPaymentScreen.isNotEmpty()) {
                viewModel.initialPaymentSetupPage = initialPaymentScreen
                viewModel.resetInitialPaymentsScreen()
                actionEmitter(MoreScreenActions.ManagePaymentMethods)
            }
        }
        // The Box stacks the loading animation over the Scaffold.
        Box {
            Scaffold(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = MoreScreenViewTopBar(scrollBehavior, appBarHeight),
                content = { padding -> MoreScreenColumnContent(viewModel, user)(padding) }
            )
            // Drawn after the Scaffold so that it sits on top while isLoading is true.
            LoadingAnimation(showProgress = isLoading)
        }
    }
}

/**
 * The screen title, as drawn in the top bar.
 */
@Composable
fun moreHeader() {
    // The title text and style come from Strings and TenFourThemeRedesign, with a 16 dp start
    // inset from SpacingNormal.
    Text(
        text = Strings.more_title,
        style = TenFourThemeRedesign.properties.appTitleHeaderLarge,
        modifier = Modifier.padding(start = SpacingNormal)
    )
}

/**
 * Used for section headers and for the user's e-mail line.
 */
private val sectionTitleStyle = TextStyle(
    fontSize = 13.sp,
    fontWeight = FontWeight.W600,
    fontFamily = roboto_regular,
    letterSpacing = 0.5.sp,
    color = neutralGray08
)

/**
 * Used for row labels and for the initials.
 */
private val itemTextStyle = TextStyle(
    fontSize = 17.sp,
    fontWeight = FontWeight.W400,
    fontFamily = roboto_regular,
    lineHeight = 22.sp,
    color = textNeutralPrimary
)

/**
 * Places an uppercased header above a full-width white column. Rows are added to it as they are,
 * with no dividers in between.
 */
@Composable
private fun MoreSection(title: String, content: @Composable () -> Unit) {
    Text(
        text = title.uppercase(),
        style = sectionTitleStyle,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp)
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite)
    ) {
        content()
    }
}

@Composable
private fun MoreItem(text: String, onClick: () -> Unit) {
    // Because clickable comes before padding, the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes the free width, which pushes the arrow to the row's end.
        Text(text = text, style = itemTextStyle, modifier = Modifier.weight(1f))
        // The arrow is decorative. With a null description, only the label is read aloud.
        androidx.compose.foundation.Image(
            painter = painterResource(id = R.drawable.ic_list_arrow_right),
            contentDescription = null
        )
    }
}

/**
 * The signed-in user's initials, name and e-mail; a tap opens the account details.
 */
@Composable
fun UserView(context: Context, viewModel: MoreViewModel, user: UserResponse?) {
    // The user is null before the fetch. Every text below then falls back to "".
    val details = user?.user
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite)
            .clickable {
                // This goes through the view model rather than a controller; ComposeLayout
                // forwards such actions to the tab controller.
                viewModel.performNavigationAction(NavigationAction.NavigateTo(ACCOUNT_DETAILS_ROUTE))
            }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 48 dp gray circle with the initials centered inside it.
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(Color(0xFFDEE3EA), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(text = details?.initials ?: "", style = itemTextStyle)
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = details?.fullUserName ?: "",
                style = itemTextStyle.copy(fontWeight = FontWeight.W600)
            )
            Text(text = details?.email ?: "", style = sectionTitleStyle)
        }
        androidx.compose.foundation.Image(
            painter = painterResource(id = R.drawable.ic_list_arrow_right),
            contentDescription = null
        )
    }
}

@Composable
fun ManageView(context: Context, viewModel: MoreViewModel) {
    // Seeded once from isBiometricsEnabled() when first composed and remembered after that.
    // ManageViewBiometrics receives this same state object, which is the only thing the switch
    // reads.
    val switchCheckedState = remember { mutableStateOf(viewModel.isBiometricsEnabled()) }
    MoreSection(stringResource(id = R.string.more_manage)) {
        MoreItem(
            stringResource(id = R.string.more_payment_methods),
            ManageViewPaymentMethodsAction(viewModel)
        )
        MoreItem(
            stringResource(id = R.string.more_rewards),
            ManageViewRewards(viewModel, context)
        )
        // The invite row appears only when the view model says the feature is enabled.
        if (viewModel.isInviteFriendEnabled()) {
            MoreItem(
                stringResource(id = R.string.more_invite_a_friend),
                ManageViewInviteFriendAction(context)
            )
        }
        MoreItem(
            stringResource(id = R.string.more_notifications),
            ManageViewNotificationSettingsAction(viewModel, context)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.more_fingerprint_authentication),
                style = itemTextStyle,
                modifier = Modifier.weight(1f)
            )
            // The switch has no click handling of its own, so every change goes through the
            // handler built by ManageViewBiometrics.
            Switch(
                checked = switchCheckedState.value,
                onCheckedChange = ManageViewBiometrics(viewModel, switchCheckedState)
            )
        }
    }
}

@Composable
fun SupportView(context: Context) {
    // The label is read once and used both as the row text and as an argument to the handler.
    val faqLabel = stringResource(id = R.string.more_faqs)
    val faqUrl = stringResource(id = R.string.more_faqs_url)
    MoreSection(stringResource(id = R.string.more_support)) {
        // The handler receives the row's label and the FAQ URL string.
        MoreItem(faqLabel, FaqActionHandler(context, faqLabel, faqUrl))
        MoreItem(
            stringResource(id = R.string.more_how_it_works),
            HowItWorksActionHandler(context)
        )
    }
}

/**
 * A null user is replaced with an empty UserResponse and a null client ID with "", so the e-mail
 * handler always gets non-null values.
 */
@Composable
fun ContactView(viewModel: MoreViewModel, user: UserResponse?) {
    val context = LocalContext.current
    MoreSection(stringResource(id = R.string.more_contact_us)) {
        MoreItem(
            stringResource(id = R.string.more_call_us),
            ContactViewCallAction(context, viewModel.getSupportNumber())
        )
        MoreItem(
            stringResource(id = R.string.more_email_us),
            ContactViewSendEmailAction(
                user ?: UserResponse(),
                viewModel.getSupportEmail(),
                viewModel.getClientID() ?: "",
                context
            )
        )
        // The handler is passed as a value, not called, so it runs only on a tap.
        MoreItem(
            stringResource(id = R.string.more_share_feedback),
            ContactViewOpenShareWithUsAction
        )
    }
}

@Composable
fun LegalView() {
    val context = LocalContext.current
    // Each label is put in a new Ref.ObjectRef box on every composition and filled before its
    // handler is built. The row reads the text from the box, and the handler receives the box
    // itself.
    val privacyPolicyLabel = Ref.ObjectRef<String>()
    privacyPolicyLabel.element = stringResource(id = R.string.more_privacy_policy)
    val termsCondLabel = Ref.ObjectRef<String>()
    termsCondLabel.element = stringResource(id = R.string.more_terms_of_use)
    MoreSection(stringResource(id = R.string.more_about)) {
        MoreItem(
            privacyPolicyLabel.element,
            LegalViewPrivacyPolicy(
                context,
                privacyPolicyLabel,
                stringResource(id = R.string.privacy_policy_web_url)
            )
        )
        MoreItem(
            termsCondLabel.element,
            LegalViewTermsOfUse(
                context,
                termsCondLabel,
                stringResource(id = R.string.terms_of_use_web_url)
            )
        )
    }
}

/**
 * "Log out" asks first; signing out happens only after the user confirms.
 */
@Composable
fun LogoutView(viewModel: MoreViewModel) {
    // The warnLogout flow decides whether the confirmation dialog is shown.
    val warnLogout by viewModel.warnLogout.collectAsState()
    // A spacer with 24 dp of padding leaves a 24 dp gap above the logout block.
    Spacer(modifier = Modifier.padding(top = 24.dp))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite)
    ) {
        // A tap here only raises the warning and does not sign out.
        MoreItem(stringResource(id = R.string.more_logout)) {
            viewModel.showLogoutWarning()
        }
    }
    if (warnLogout) {
        // Confirming hides the dialog before calling logOutUser. Any restart at login then happens
        // in MoreScreenView, which watches hasLoggedOut. Dismissing only hides the dialog.
        ConfirmationDialog(
            icon = painterResource(id = R.drawable.ic_warning),
            onConfirm = {
                viewModel.showLogoutWarning(false)
                viewModel.logOutUser()
            },
            title = stringResource(id = R.string.more_logout),
            subTitle = stringResource(id = R.string.more_logout_warning),
            confirmText = stringResource(id = R.string.more_logout),
            dismissText = stringResource(id = R.string.cancel),
            onDismiss = { viewModel.showLogoutWarning(false) },
            isOutlineButton = true
        )
    }
}
