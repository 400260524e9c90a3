package com.miretra.tenfour.okta

import android.content.Context
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.authn.sdk.client.AuthenticationClients
import com.okta.oidc.OIDCConfig
import com.okta.oidc.Okta
import com.okta.oidc.clients.AuthClient
import com.okta.oidc.net.ConnectionParameters
import com.okta.oidc.net.HttpClientImpl
import com.miretra.tenfour.R
import com.miretra.tenfour.network.HostOverride
import java.net.HttpURLConnection
import java.net.URL

/**
 * The two Okta clients of the app's sign-in service, built from the org settings below.
 * authenticationClient (authn SDK) runs the password sign-in and the MFA steps and ends with a
 * session token; authClient (OIDC) exchanges that token for the access and refresh tokens and
 * later refreshes or revokes them through its session client.
 */
class ConfiguredAuthClient(context: Context) {

    val authenticationClient: AuthenticationClient

    val authClient: AuthClient

    init {
        // HostOverride gives the URL a root path ("/"); the authn SDK appends "/api/v1/..." to it.
        val orgUrl = HostOverride.apply(ORG_URL).removeSuffix("/")
        // With the host override set, the sign-in service is a plain-http server on this machine.
        val hostOverridden = orgUrl != ORG_URL
        if (hostOverridden) {
            // The authn SDK refuses an http org URL unless this is set before its builder is made.
            System.setProperty(DISABLE_HTTPS_CHECK_PROPERTY, "true")
        }
        authenticationClient = AuthenticationClients.builder()
            .setOrgUrl(orgUrl)
            .build()

        val config = OIDCConfig.Builder()
            .clientId(context.getString(R.string.more_client_id))
            .redirectUri(REDIRECT_URI)
            .endSessionRedirectUri(END_SESSION_REDIRECT_URI)
            .scopes(*SCOPES)
            .discoveryUri(DISCOVERY_URI)
            .create()
        val builder = Okta.AuthBuilder()
            .withConfig(config)
            .withContext(context.applicationContext)
        if (hostOverridden) {
            builder.withOktaHttpClient(HostOverrideHttpClient())
        }
        authClient = builder.create()
    }

    /**
     * The OIDC library only requests https URIs, so the discovery URI and the endpoints it lists
     * stay https, and this client sends each request to where HostOverride points it instead.
     */
    private class HostOverrideHttpClient : HttpClientImpl() {
        override fun openConnection(url: URL, params: ConnectionParameters): HttpURLConnection =
            super.openConnection(URL(HostOverride.apply(url.toString())), params)
    }

    private companion object {
        const val ORG_URL = "https://login.fleet-services.example"
        const val DISCOVERY_URI = "$ORG_URL/oauth2/AUTH_SERVER_ID"
        const val REDIRECT_URI = "com.miretra.tenfour:/callback"
        const val END_SESSION_REDIRECT_URI = "com.miretra.tenfour:/logout"
        val SCOPES = arrayOf("openid", "offline_access")
        const val DISABLE_HTTPS_CHECK_PROPERTY = "okta.testing.disableHttpsCheck"
    }
}
