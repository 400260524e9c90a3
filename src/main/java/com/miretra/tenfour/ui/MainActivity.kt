/*
 * Runs the app's launch flow. onCreate collects device details into the SplashViewModel, asks it
 * to load the user, and only then calls super.onCreate. The composed BackoffApp reads the view
 * model's initialScreen flow to decide what to show. For "login" or "welcome" it builds a NavHost
 * of the sign-in and onboarding destinations, starting at that route and sharing activity-level
 * view models among them. For "bottom_nav_screen" it hands off to BottomNavActivity and closes
 * itself.
 */
package com.miretra.tenfour.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.base.TMXManager
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.createaccount.view.CreateAccountScreenEntry
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.login.view.LoginScreenEntry
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.MfaScreenEntry
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.notification.view.CreateNotificationEnableScreenEntry
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.ui.resetpassword.ResetPasswordScreenEntry
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel
import com.miretra.tenfour.ui.waitlist.view.JoinWaitListScreenEntry
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import com.miretra.tenfour.ui.welcome.view.WelcomeScreenEntry
import org.koin.androidx.viewmodel.ext.android.getViewModel
import sdk.pendo.io.Pendo

class MainActivity : BaseActivity() {

    /**
     * BackoffApp reads this, so it must be assigned first; onCreate assigns it before calling
     * super.onCreate, and a read before then throws an uninitialized-property error.
     */
    lateinit var splashViewModel: SplashViewModel
    @Composable
    override fun startLoadingContent() {
        BackoffTheme {
            Surface {
                BackoffApp()
            }
        }
    }

    @Composable
    fun BackoffApp() {
        // Use collectAsState() API to subscribe to each StateFlow
        val initialScreenState = splashViewModel.initialScreen.collectAsState()

        val navController = rememberNavController()

        // These view models are resolved against the activity, so one instance is shared by every
        // destination it is passed to; for example, privacyPolicyViewModel goes to four entries.
        val loginViewModel = getViewModel<LoginViewModel>()

        val loginWorkViewModel = getViewModel<MfaWorkflowVewModel>()

        val createAccountViewModel = getViewModel<CreateAccountViewModel>()

        val privacyPolicyViewModel = getViewModel<PrivacyPolicyViewModel>()

        val joinWaitListViewModel = getViewModel<JoinWaitListViewModel>()

        Pendo.setComposeNavigationController(navController)
        // The controller is registered on each composition of BackoffApp and again on every
        // resume. The pause-or-dispose block clears it, so after a pause it is only restored when
        // the activity resumes.
        LifecycleResumeEffect(null) {
            Pendo.setComposeNavigationController(navController)
            onPauseOrDispose {
                // Free up the composable navigation controller client reference
                Pendo.setComposeNavigationController(null)
            }
        }
        // Any other value composes nothing, so the screen stays blank until the flow emits one of
        // these three strings.
        when (initialScreenState.value) {
            "login", "welcome" -> {
                // The state string is used directly as the start route, so "login" and "welcome"
                // must match route names registered by the entries below.
                NavHost(navController, startDestination = initialScreenState.value) {
                    WelcomeScreenEntry(navController, privacyPolicyViewModel)
                    CreateAccountScreenEntry(
                        navController,
                        createAccountViewModel,
                        privacyPolicyViewModel
                    )
                    MfaScreenEntry(navController, loginWorkViewModel, privacyPolicyViewModel)
                    LoginScreenEntry(navController, loginViewModel, privacyPolicyViewModel)
                    CreateNotificationEnableScreenEntry(navController)
                    ResetPasswordScreenEntry(navController)
                    JoinWaitListScreenEntry(navController, joinWaitListViewModel)
                }
            }


            "bottom_nav_screen" -> {
                // The effect runs once while this branch stays composed. finish() removes
                // MainActivity, so pressing back from BottomNavActivity does not return here.
                LaunchedEffect(Unit) {
                    // Navigate to Bottom Nav screen
                    startActivity(Intent(this@MainActivity, BottomNavActivity::class.java))
                    finish()
                }
            }
        }


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Turn off the decor fitting system windows,
        // which means we need to handle insets
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Resolve the SplashViewModel from Koin for this Activity instance
        splashViewModel = getViewModel()

        val androidId = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Flags 0 asks only for the basic package info, enough to read this app's versionName.
        val version =
            this.packageManager.getPackageInfo(this.packageName, 0).versionName!!
        val release = Build.VERSION.RELEASE!!

        val model= Build.MODEL!!

        // The device details are handed over before getUser is called, so they are already set
        // when the user lookup starts.
        splashViewModel.setDeviceInfo(androidId, version, release, model)
        splashViewModel.getUser()
        // Device profiling starts with the app's first screen; remote config can turn it off.
        TMXManager.initTMXSDK(savedInstanceState, applicationContext)
        // The base class's onCreate runs last, after the view model is assigned and the device
        // info and user request are issued.
        super.onCreate(savedInstanceState)
    }
}
