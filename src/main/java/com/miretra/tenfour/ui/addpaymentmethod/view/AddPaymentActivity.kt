/*
 * Hosts the add-payment navigation graph and keeps a STOMP socket client alongside it. onCreate
 * fixes the origin from intent extras and watches the view model's openSocket flag. When the flag
 * is true, any existing client is replaced by a new one built from the bearer token; when it is
 * false, the client is disconnected. The start destination depends on a stored Fiserv preference,
 * and onDestroy disconnects the client if one was ever created.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.WebSocketClient
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.addpaymentmethod.route.AddPaymentMethodNavigationRoute
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Declared at file level, so every instance of the activity shares it; each onCreate overwrites
 * it, and the composable content reads it later.
 */
private lateinit var webSocketViewModel: WebSocketViewModel

/**
 * Hosts the add-payment flow. The caller says where it came from with the boolean extras
 * "onboarding" or "fuelcode"; without either the flow was opened from More.
 */
class AddPaymentActivity : BaseActivity() {
    private lateinit var preferencesManager: PreferencesManager
    private lateinit var webSocketClient: WebSocketClient
    private lateinit var origin: AddPaymentOrigin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webSocketViewModel = getViewModel()
        preferencesManager = PreferencesManager(this)
        // Onboarding is checked first, so an intent carrying both extras is treated as onboarding.
        origin = when {
            intent.getBooleanExtra("onboarding", false) -> AddPaymentOrigin.ONBOARDING
            intent.getBooleanExtra("fuelcode", false) -> AddPaymentOrigin.FUEL_CODE
            else -> AddPaymentOrigin.MORE
        }
        // The screens open the socket before submitting and close it when the flow ends; the add
        // payment status arrives on the first-mile topic.
        webSocketViewModel.openSocket.observe(this) { openSocketConnection ->
            if (openSocketConnection) {
                // With a null token nothing happens: no client is created, and any existing one
                // stays connected.
                webSocketViewModel.bearerToken?.let {
                    // Disconnecting the old client before replacing it keeps two connections from
                    // running when the flag turns true again.
                    if (::webSocketClient.isInitialized) {
                        webSocketClient.disconnectStomp()
                    }
                    webSocketClient = WebSocketClient(
                        webSocketViewModel,
                        it,
                        preferencesManager.getUserId(),
                        preferencesManager
                    )
                    webSocketClient.connectStompForAddPayment()
                }
            } else if (::webSocketClient.isInitialized) {
                webSocketClient.disconnectStomp()
            }
        }
    }

    override fun onDestroy() {
        // The check is needed because a client exists only after the flag has turned true while a
        // token was present.
        if (::webSocketClient.isInitialized) {
            webSocketClient.disconnectStomp()
        }
        super.onDestroy()
    }

    @Composable
    override fun startLoadingContent() {
        // Both preferencesManager and origin are lateinit, so they must be assigned in onCreate
        // before this content composes, or accessing them throws.
        val navController = rememberNavController()
        BackoffTheme {
            NavHost(
                navController = navController,
                startDestination = if (preferencesManager.getUseFiserv())
                    AddPaymentMethodNavigationRoute().path
                else
                    AddPaymentMethodNavigationRoute().firstMile
            ) {
                AddNewPaymentMethodScreenEntry(navController, origin, webSocketViewModel)
            }
        }
    }
}
