/*
 * Registers the MFA destinations on a navigation graph and defines the screens for MFA enrollment,
 * the payment setup prompt and phone number entry. Each route maps to a screen that gets a
 * navigation callback built from the shared NavController. The enrollment and phone entry screens
 * wrap their content in ComposeLayout with the shared MfaWorkflowVewModel, and both send back
 * presses to that view model. The payment prompt works on its own, using the Android context to
 * open a URL or close the activity. Phone entry starts the view model's Okta helper listener once
 * and shows its error description state.
 */
package com.miretra.tenfour.ui.mfa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.okta.authn.sdk.resource.Factor
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.ScreenConstants
import com.miretra.tenfour.ui.roboto
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.wexbuttons.Button

/**
 * The same viewModel object is passed to the code entry, phone entry and both enrollment routes,
 * so those destinations share one instance and whatever state it holds while the user moves
 * between them.
 */
fun NavGraphBuilder.MfaScreenEntry(
    navController: NavController,
    viewModel: MfaWorkflowVewModel,
    privacyViewModel: PrivacyPolicyViewModel,
) {
    // NavController matches destinations by this exact string, so a navigate call must use the
    // same spelling to reach this screen.
    composable("mfa_code_entry") {
        CreateMfaCodeEntryScreen(
            viewModel,
            sendNavigationAction = MfaScreenEntryNavAction1(navController),
        )
    }
    // This destination takes only a navigation callback and no view model, so it neither reads nor
    // changes the shared MFA state.
    composable("maf_code_payment_setup_screen") {
        CreateMFAPaymentEntryScreen(
            sendNavigationAction = MfaScreenEntryNavAction2(navController)
        )
    }
    composable("mfa_phone_no_entry") {
        CreatePhoneNumberEntryScreen(
            viewModel,
            sendNavigationAction = MfaScreenEntryNavAction3(navController)
        )
    }
    composable("mfa_enrollment") {
        // Passing false for isSignUpFlow, with the fifth navigation action, marks this as
        // enrollment outside the sign-up path.
        CreateMFAEnrollmentScreen(viewModel, MfaScreenEntryNavAction5(navController), false)
    }
    // Enrollment reached from account creation (CreateAccountActions.GoToMFAEnrollmentScreen).
    composable(ScreenConstants.MFA_PATH_SIGN_UP) {
        // Same screen as the plain enrollment route, but with isSignUpFlow set to true and the
        // fourth navigation action, so the two entries can behave differently after enrollment.
        CreateMFAEnrollmentScreen(viewModel, MfaScreenEntryNavAction4(navController), true)
    }
}

@Composable
fun CreateMFAEnrollmentScreen(
    viewModel: MfaWorkflowVewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    isSignUpFlow: Boolean) {
    // A system back press is handed to the view model instead of popping the back stack here, so
    // the view model decides where back leads.
    BackPressHandler(onBackPressed = { viewModel.onBackPress() })

    // The effect below is keyed on this value, so it runs again each time the value changes, not
    // just on the first composition.
    val lifeCycleState = UtilityMethods.rememberLifecycleEvent()
    LaunchedEffect(lifeCycleState) {
        // The page view event is sent only for ON_START. If the screen is started again, for
        // example when the app returns to the foreground, the event is sent again.
        if (lifeCycleState == Lifecycle.Event.ON_START) {
            AnalyticsManager.sendMFAEnrollPageViewEvent()
        }
    }
    // Destructures the state into its current value and its setter. Null means no factor has been
    // chosen yet. Because this uses remember and not rememberSaveable, the choice is lost on a
    // configuration change.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf<Factor?>(null) }
    // Seeded from isSignUpFlow only on the first composition. remember has no key, so a later
    // change to the parameter is ignored. The MutableState itself is passed down so the content
    // can read the flag and change it.
    val onSignUp  = remember { mutableStateOf(isSignUpFlow) }

    // MfaEnrollmentLandingContent returns a function that is then called with the Scaffold
    // padding, so the content is built first and padded afterwards.
    ComposeLayout(viewModel, sendNavigationAction = sendNavigationAction) { actionEmitter ->
        Scaffold { paddingValues ->
            MfaEnrollmentLandingContent(
                viewModel,
                selectedOption,
                onOptionSelected,
                onSignUp
            )(paddingValues)
        }
    }
}

@Composable
fun CreateMFAPaymentEntryScreen(
    sendNavigationAction: (NavigationAction) -> Unit
){
    // Kept so the button can start the browser activity and the text link can finish the host
    // activity.
    val context = LocalContext.current

    // The Scaffold has no bars, and its padding is applied to the column along with a 16dp
    // horizontal inset.
    Scaffold(
    ) {paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        // widthIn caps the image at 500dp, so on wide screens it stops growing and
                        // stays centred, and FillWidth scales its height to keep the aspect ratio.
                        Image(
                            painter = painterResource(id = R.drawable.ic_setup_payment), contentDescription = "",
                            modifier = Modifier
                                .widthIn(max = 500.dp)
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = 8.dp, vertical = 16.dp),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                    Text(
                        text = stringResource(id = R.string.add_payment_start_text),
                        color = Color.Black,
                        fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto_regular,
                        lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                    )
                    Text(
                        text = stringResource(id = R.string.add_payment_start_description),
                        color = MaterialTheme.colorScheme.tertiary,
                        lineHeight = MaterialTheme.typography.labelLarge.lineHeight
                    )
                    Text(
                        text = stringResource(id = R.string.how_it_works_title),
                        modifier = Modifier.align(Alignment.Start),
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Bold,
                        fontFamily = roboto_regular
                    )
                    // Each step row pairs a fixed 32dp icon with its text, spaced 12dp apart and
                    // vertically centred. The three rows differ only in their resources.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_step_1), contentDescription = "",
                            modifier = Modifier
                                .height(32.dp)
                                .width(32.dp),
                        )
                        Text(
                            text = stringResource(id = R.string.add_payment_start_step_1),
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                            lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                            fontFamily = roboto
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_step_2), contentDescription = "",
                            modifier = Modifier
                                .height(32.dp)
                                .width(32.dp),
                        )
                        Text(
                            text = stringResource(id = R.string.add_payment_start_step_2),
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                            lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                            fontFamily = roboto
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_step_3), contentDescription = "",
                            modifier = Modifier
                                .height(32.dp)
                                .width(32.dp),
                        )
                        Text(
                            text = stringResource(id = R.string.add_payment_start_step_3),
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                            lineHeight = MaterialTheme.typography.labelLarge.lineHeight,
                            fontFamily = roboto
                        )
                    }
                    // As the only weighted child of this column, the spacer takes any leftover
                    // vertical space, which places the button and link below it.
                    Spacer(modifier = Modifier
                        .weight(0.6f)
                        .fillMaxSize())
                    // The URL is read from resources when the button is clicked and opened with
                    // ACTION_VIEW, so any app that handles that kind of link can open it.
                    Button(stringResource(id = R.string.add_payment_method_setup_button), true).PrimaryButton(onClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.add_payment_method_setup_url))))
                    })
                    // The link does not navigate. It finishes the host activity if the context is
                    // an Activity. Otherwise the as? cast gives null and the click does nothing.
                    ClickableText(
                        text = androidx.compose.ui.text.AnnotatedString(stringResource(id = R.string.add_payment_method_setup_later_button)),
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = roboto_regular,
                            textAlign = TextAlign.Center,
                        ),
                        onClick = {
                            (context as? Activity)?.finish()
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun CreatePhoneNumberEntryScreen(
    viewModel: MfaWorkflowVewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    // Keyed on Unit, so the listener is started once when the screen enters composition. It starts
    // again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.initOktaHelperListener()
    }

    // Back handling is the same as on the enrollment screen and goes through the view model.
    BackPressHandler(onBackPressed = { viewModel.onBackPress() })
    // collectAsState recomposes this screen whenever the view model's error description flow
    // emits, and the latest value is passed to the content.
    val errorDescription by viewModel.mfaErrorDescription.collectAsState()
    // The focus manager is passed to the content so it can move or clear keyboard focus, for
    // example after the number is entered.
    val focusManager = LocalFocusManager.current

    // PhoneNumberAppBar returns a composable function, which is called here to draw the top bar
    // from the same view model as the content.
    ComposeLayout(viewModel, sendNavigationAction = sendNavigationAction) { actionEmitter ->
        Scaffold(
            topBar = { PhoneNumberAppBar(viewModel)() }
        ) { paddingValues ->
            PhoneNumberContent(
                viewModel,
                focusManager,
                errorDescription
            )
        }
    }
}
