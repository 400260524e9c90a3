/*
 * Hosts the onboarding screens in one Compose navigation graph and hands account creation off to
 * Plaid Link for verification. The composable content gets each screen's view model. It starts the
 * graph at the route in the "start_screen" intent extra, or at "welcome", and registers each
 * screen group on the NavHost. When the create-account view model's showPlaidForVerification flow
 * turns true, an effect builds a Plaid handler from that view model's link token and opens it
 * through a result launcher that is registered when the activity is constructed. Link events and
 * the success or exit result are all passed back to a CreateAccountViewModel obtained through
 * getViewModel.
 */
package com.miretra.tenfour.ui.onboarding.view

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.plaid.link.FastOpenPlaidLink
import com.plaid.link.Plaid
import com.plaid.link.PlaidHandler
import com.plaid.link.configuration.LinkTokenConfiguration
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkSuccess
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.createaccount.view.CreateAccountScreenEntry
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.login.view.LoginScreenEntry
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.MfaScreenEntry
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.notification.view.CreateNotificationEnableScreenEntry
import com.miretra.tenfour.ui.onboarding.viewmodel.OnboardingViewModel
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.ui.resetpassword.ResetPasswordScreenEntry
import com.miretra.tenfour.ui.waitlist.view.JoinWaitListScreenEntry
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OnboardingActivity: BaseActivity() {

    /**
     * Set by startPlaidVerification just before openLink reads it, and replaced on each run; while
     * no link token has arrived it stays null and openLink does nothing.
     */
    private var plaidHandler: PlaidHandler? = null
    private val TAG = "OnboardingActivity"
    /**
     * Created in a property initializer so the launcher is registered before the activity starts,
     * as registerForActivityResult requires. The result is routed by type: LinkSuccess goes to
     * showSuccess and LinkExit goes to showFailure.
     */
    private val linkAccountToPlaid = registerForActivityResult(
        FastOpenPlaidLink()
    ) {
        when (it) {
            is LinkSuccess -> {
                showSuccess(it)
            }
            is LinkExit -> {
                showFailure(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the base class's onCreate, so the window is already set to draw behind the
        // system bars by then.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun startLoadingContent() {
        val navController = rememberNavController()
        val onboardingViewModel: OnboardingViewModel = getViewModel()
        val loginViewModel: LoginViewModel = getViewModel()
        val mfaViewModel: MfaWorkflowVewModel = getViewModel()
        val createAccountViewModel: CreateAccountViewModel = getViewModel()
        val privacyPolicyViewModel: PrivacyPolicyViewModel = getViewModel()
        // Null when the intent has no such extra, and then the graph starts at "welcome"; any
        // value given must be a route that one of the entries below registers.
        val startScreen: String? = intent.getStringExtra("start_screen")
        val joinWaitListViewModel: JoinWaitListViewModel = getViewModel()

        BackoffTheme {
            Surface(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                Column(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The same privacyPolicyViewModel instance is shared by the create-account,
                    // MFA and login entries.
                    NavHost(
                        navController = navController,
                        startDestination = startScreen ?: "welcome"
                    ) {
                        //Onboarding workflow
                        OnboardingScreenEntry(navController, onboardingViewModel)
                        CreateAccountScreenEntry(
                            navController, createAccountViewModel, privacyPolicyViewModel
                        )
                        MfaScreenEntry(
                            navController, mfaViewModel, privacyPolicyViewModel
                        )
                        LoginScreenEntry(
                            navController, loginViewModel, privacyPolicyViewModel
                        )
                        CreateNotificationEnableScreenEntry(navController)
                        ResetPasswordScreenEntry(navController)
                        JoinWaitListScreenEntry(navController, joinWaitListViewModel)
                    }
                }

                // Collected as state, so the effect below is restarted only when the flag's value
                // changes.
                val showPlaid =
                    createAccountViewModel.showPlaidForVerification.collectAsState().value
                // Runs as an effect keyed on the flag, so it is called once each time the flag
                // becomes true rather than on every recomposition.
                LaunchedEffect(showPlaid) {
                    if (showPlaid) {
                        startPlaidVerification(createAccountViewModel)
                    }
                }
            }
        }
    }

    /**
     * The listener is installed before the handler is created and opened, so events from this
     * session are forwarded. If the token is null, nothing is launched, and the effect will not
     * call this again until the flag changes.
     */
    internal fun startPlaidVerification(createAccountViewModel: CreateAccountViewModel) {
        setOptionalEventListener()
        val linkToken = createAccountViewModel.getPlaidLinkToken()

        linkToken?.let {
            // Only a placeholder is logged; the token itself is never written to the log.
            Log.d(TAG, "linkToken::<redacted>")
            // Configure Plaid Link with the link token
            val configuration = LinkTokenConfiguration.Builder()
                .token(it)
                .build()

            val application: Application = this.application
            plaidHandler = Plaid.create(application, configuration)

            openLink()
        }
    }

    private fun openLink() {
        plaidHandler?.let {
            // The handler is the input for the FastOpenPlaidLink contract, and its result returns
            // through the launcher's callback.
            linkAccountToPlaid.launch(it)
        }
    }

    private fun setOptionalEventListener() {
        // Installed again on each verification start; each event is forwarded inside
        // lifecycleScope, so forwarding stops once the activity is destroyed.
        Plaid.setLinkEventListener { event ->
            lifecycleScope.launch {
                // Uses the same activity-level getViewModel as startLoadingContent, so events go
                // to the view model the screens already use.
                val createAccountViewModel: CreateAccountViewModel = getViewModel()
                createAccountViewModel?.sendPlaidAnalyticsEvent(event.eventName)
            }
        }
    }

    /**
     * Passes the whole LinkSuccess to the view model, which completes the verification step.
     */
    private fun showSuccess(successLink: LinkSuccess) {
        val createAccountViewModel: CreateAccountViewModel = getViewModel()
        createAccountViewModel?.plaidVerificationSuccess(successLink)
    }

    /**
     * Every LinkExit is reported to the view model as a failed verification.
     */
    private fun showFailure(exit: LinkExit) {
        val createAccountViewModel: CreateAccountViewModel = getViewModel()
        createAccountViewModel?.plaidVerificationFailed(exit)
    }


}
