/*
 * Builds the onboarding gate screen in Jetpack Compose and registers it on the navigation graph
 * under the "onboarding_screen" route. OnboardingScreenEntry passes the caller's view model and a
 * handler built from the NavController into OnboardingScreen. OnboardingScreen makes the system
 * bars transparent, finishes the activity on back press, and logs a page view on each resume
 * before handing layout to ComposeLayout. GateExperienceContent draws a gradient page with a close
 * button, three step rows joined by short connector lines, a create-account button and a login
 * line, and reports taps only through its three callbacks. StepItem and BenefitItem are further
 * row layouts, and the private preview composables render pieces with fixed sample text.
 */
package com.miretra.tenfour.ui.onboarding.view

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.onboarding.viewmodel.OnboardingViewModel
import com.miretra.tenfour.utils.UtilityMethods

fun NavGraphBuilder.OnboardingScreenEntry(
    navController: NavController,
    onboardingViewModel: OnboardingViewModel
) {
    // Any navigate call using this exact route string lands here, so renaming it means updating
    // every caller that navigates to the onboarding screen.
    composable("onboarding_screen") {
        // The view model comes from the caller rather than being created for this destination, so
        // its state outlives this composable's entry in the graph.
        OnboardingScreen(
            viewModel = onboardingViewModel,
            sendNavigationAction = navigationActionHandler(navController)
        )
    }
}

@Composable
fun OnboardingScreen(
    viewModel: OnboardingViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    // The controller is remembered, so the same instance is reused across recompositions instead
    // of being rebuilt each time.
    val systemUiController = rememberSystemUiController()
    // Transparent system bars
    SideEffect {
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = false)
        systemUiController.setNavigationBarColor(Color.Transparent)
    }
    // The context is read once here and shared by the back handler and the content, both of which
    // expect it to be the hosting activity.
    val context = LocalContext.current
    // Back press does not pop the navigation stack; closeIconClick finishes the whole hosting
    // activity.
    BackPressHandler {
        closeIconClick(context)
    }
    val lifecycleEvent = UtilityMethods.rememberLifecycleEvent()
    // Keyed on the lifecycle event, so the effect restarts whenever the event changes, but only
    // ON_RESUME sends analytics; for example, leaving the app and coming back produces ON_PAUSE,
    // ON_STOP, ON_START, ON_RESUME and logs exactly one more page view.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME){
            AnalyticsManager.sendGateExpPageViewed()
        }
    }
    // ComposeLayout receives the view model and navigation sender and hands a dispatchAction
    // function to the content lambda, which forwards it with the Scaffold padding and context to
    // OnboardingScreenContent.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction,
        content = { dispatchAction ->
            Scaffold { innerPadding ->
                OnboardingScreenContent(innerPadding, dispatchAction, context)
            }
        }
    )
}



@Composable
fun GateExperienceContent(
    modifier: Modifier = Modifier,
    onLoginClicked: () -> Unit,
    onCreateAccountClicked: () -> Unit,
    onClickClose: () -> Unit,
) {

    // The gradient runs from the theme's primaryContainer at the top to opaque black at the
    // bottom, so the theme changes the top colour only.
    val backgroundBrush = Brush.verticalGradient(
        colors = listOf(
            MaterialTheme.colorScheme.primaryContainer,
            Color(0xFF000000),
        )
    )

    // The caller's modifier is appended with then after the fixed size, background and 24dp bottom
    // padding, so it can add behaviour but cannot remove the full-screen gradient.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = backgroundBrush)
            .padding(bottom = 24.dp)
            .then(modifier)
    ) {
        // Aligned to the top-end corner of the Box independently of the Column, so moving the
        // Column's content does not move the close button.
        IconButton(
            onClick = onClickClose,
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp)
                .size(32.dp)
                .align(Alignment.TopEnd),
            enabled = true,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = Color.White,
                )
            },

        )
        // Column for other content, starting below the header section
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 72dp top padding places the logo below the close button, which occupies 16dp of
            // padding plus its 32dp size, 48dp in all.
            Icon(
                painter = painterResource(id = R.drawable.ten_four_by_wex),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 72.dp)
                    .width(width = 88.dp)
                    .height(44.dp),
                tint = Color.White,
            )

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.unlock_full_access),
                style = TextStyle(
                    fontSize = 34.sp,
                    fontWeight = FontWeight(700),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    lineHeight = 42.sp,
                ),
            )

            Spacer(modifier = Modifier.height(34.dp))
            // Only this first step overrides the icon colours, giving a filled primaryContainer
            // circle with a white icon; the other two take the defaults, a white circle with a
            // primaryContainer icon.
            GateExperienceStepItem(
                title = stringResource(id = R.string.create_10_4_account),
                subtitle = stringResource(id = R.string.setup_your_account_and_add_payment),
                iconResId = R.drawable.ic_person,
                iconBackgroundColor = MaterialTheme.colorScheme.primaryContainer,
                iconColor = Color.White
            )
            VerticalDivider()
            GateExperienceStepItem(
                title = stringResource(R.string.lock_in_your_price),
                subtitle = stringResource(R.string.get_a_fuel_code_at_your_discounted_rate),
                iconResId = R.drawable.ic_lock
            )
            VerticalDivider()

            GateExperienceStepItem(
                title = stringResource(R.string.head_to_the_station_and_fuel),
                subtitle = stringResource(R.string.enter_fuel_code_to_start_the_pump),
                iconResId = R.drawable.ic_gas
            )
            // The weighted spacer takes all leftover height in the Column, pushing the button and
            // login line to the bottom of the screen.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // Padding comes after fillMaxWidth, so the button spans the width minus 16dp on each
            // side while keeping its 48dp height.
            Button(
                onClick = onCreateAccountClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White
                ),

                ) {
                Text(
                    text = stringResource(id = R.string.create_your_10_4_account_now),
                    color = MaterialTheme.colorScheme.primaryContainer,
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.sp,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The LOGIN annotation wraps only the underlined "log in" text and is not read back
            // here, because the click is handled by the modifier on the whole Text, so a tap
            // anywhere on the line calls onLoginClicked.
            val annotatedString = buildAnnotatedString {
                append(stringResource(id = R.string.already_have_an_account))
                pushStringAnnotation(
                    tag = "LOGIN",
                    annotation = "login_click"
                )
                withStyle(
                    style = SpanStyle(
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(id = R.string.log_in))
                }
                // pop closes the annotation opened above, so any text appended after this point
                // would not carry the LOGIN tag.
                pop()
            }
            Text(
                text = annotatedString,
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight(600),
                    color = Color.White,
                    lineHeight = 22.sp,
                ),
                modifier = Modifier.padding(top = 16.dp).clickable {
                    onLoginClicked()
                },
            )
        }
    }
}


/**
 * The theme wrapper lets primaryContainer resolve from the app theme, and the empty lambdas make
 * every tap do nothing.
 */
@Composable
private fun PreviewGateExperienceContent() {
    BackoffTheme {
        GateExperienceContent(onLoginClicked = {}, onCreateAccountClicked = {}, onClickClose = {})
    }
}

@Composable
private fun PreviewGateExperienceStepItem() {
    BackoffTheme {
        GateExperienceStepItem(
            title = "Head to the station and fuel",
            subtitle = "Enter fuel code to start the pump",
            iconResId = R.drawable.ic_assistant,
        )
    }
}

/**
 * Adds 12dp of space, a 1dp by 20dp line, then another 12dp of space. The 50dp start inset lines
 * the connector up with the step icons: each icon's left edge sits 28dp in (16dp plus 12dp of row
 * padding), so the centre of its 48dp circle is at 52dp.
 */
@Composable
private fun ColumnScope.VerticalDivider() {
    Spacer(modifier = Modifier.height(12.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        VerticalDivider(
            modifier = Modifier
                .padding(start = 50.dp)
                .height(20.dp),
            thickness = 1.dp,
            color = Color(0xFFFFEDEB)
        )
    }
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * The caller's modifier is applied after fillMaxWidth but before the two horizontal paddings,
 * which add up to 28dp on each side.
 */
@Composable
fun GateExperienceStepItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    textColor: Color = Color.White,
    iconResId: Int,
    iconBackgroundColor: Color = Color.White,
    iconColor: Color = MaterialTheme.colorScheme.primaryContainer
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .padding(horizontal = 16.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon container
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(
                    color = iconBackgroundColor,
                    shape = CircleShape
                )
        ) {

            // The icon keeps the drawable's own size and is only centred inside the 48dp circle,
            // so a large drawable is not scaled down to fit.
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center),
                tint = iconColor,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight(600),
                    color = textColor,
                    lineHeight = 24.sp,
                ),
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subtitle,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    color = textColor,
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}

/**
 * The icon is a composable slot, so the caller decides its size and background; Top alignment
 * keeps it level with the title when the description wraps to several lines.
 */
@Composable
fun StepItem(
    icon: @Composable () -> Unit,
    title: String,
    description: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Icon container
        icon()
        Spacer(modifier = Modifier.width(16.dp))

        Column {
            Text(
                text = title,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    color = Color(0xFF161B22),
                    lineHeight = 24.sp,
                ),
            )

            // In material3 Text, explicit color and fontSize arguments take precedence over those
            // set in style, so this text renders gray at 14sp; only the weight and line height
            // come from the style.
            Text(
                text = description,
                color = Color.Gray,
                fontSize = 14.sp,
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF595F65),
                    lineHeight = 20.sp,
                ),
            )
        }
    }
}

/**
 * Draws a fixed 20dp green check, a 12dp gap, then the text in neutralGray08; the row wraps its
 * content instead of filling the width.
 */
@Composable
fun BenefitItem(text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF4CAF50),
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = text,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                color = neutralGray08,
                lineHeight = 20.sp,
            ),
        )
    }
}

@Composable
private fun PreviewBenefitItem() {
    BenefitItem(text = "This is a benefit item")
}

/**
 * Finishes the activity instead of navigating back, so the caller must pass a context that is
 * itself a ComponentActivity for the cast to succeed.
 */
fun closeIconClick(context: Context) {
    (context as ComponentActivity).finish()
}
