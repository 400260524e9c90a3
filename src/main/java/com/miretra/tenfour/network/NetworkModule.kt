package com.miretra.tenfour.network

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.api.TokenAuthenticator
import com.miretra.tenfour.okta.AppExecutors
import com.miretra.tenfour.okta.ConfiguredAuthClient
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Marker headers MobileApi puts on endpoints that must not carry the signed-in user's token. The
 * interceptor reads them and removes them before the request leaves the device.
 */
const val HEADER_BASIC_AUTH_REQUEST = "X-BASIC-AUTH-REQUEST"
const val HEADER_USER_CREATE_REQUEST = "X-USER-CREATE-REQUEST"
const val HEADER_EXEMPT_REQUEST = "X-EXEMPT-REQUEST"

/**
 * Only the Retrofit builder needs a base URL: every MobileApi endpoint gives an absolute one.
 */
const val BASE_URL = "https://gateway.fleet-services.example/"

private const val TIMEOUT_SECONDS = 60L

/**
 * Adds the Authorization header each request needs and sends it to the host HostOverride names:
 * - X-EXEMPT-REQUEST (PC*MILER, the Okta token/policy exchange): no Authorization header;
 * - X-BASIC-AUTH-REQUEST (register, reset password, phone check) and X-USER-CREATE-REQUEST
 *   (referral code check), made before the user has signed in: the service token stored as the
 *   user access token, when there is one;
 * - anything else: the signed-in user's access token.
 * An empty token adds no header. The marker headers themselves are removed.
 */
class AuthorizationInterceptor(
    private val preferencesManager: PreferencesManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
            .url(HostOverride.apply(original.url))
            .removeHeader(HEADER_BASIC_AUTH_REQUEST)
            .removeHeader(HEADER_USER_CREATE_REQUEST)
            .removeHeader(HEADER_EXEMPT_REQUEST)

        val token: String? = when {
            original.header(HEADER_EXEMPT_REQUEST) != null -> null
            original.header(HEADER_BASIC_AUTH_REQUEST) != null ||
                    original.header(HEADER_USER_CREATE_REQUEST) != null ->
                preferencesManager.getUserAccessToken()
            else -> preferencesManager.getAccessToken()
        }
        if (!token.isNullOrEmpty()) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}

/**
 * The app's one HTTP client: authorization and host override for every request, and
 * TokenAuthenticator to refresh the Okta token and retry when a call answers 401.
 */
fun provideOkHttpClient(
    preferencesManager: PreferencesManager,
    configuredAuthClient: ConfiguredAuthClient
): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(AuthorizationInterceptor(preferencesManager))
        .authenticator(TokenAuthenticator(preferencesManager, configuredAuthClient))
        .build()
}

/** Responses are handed back on the network pool rather than the caller's thread. */
fun provideRetrofit(okHttpClient: OkHttpClient, executors: AppExecutors): Retrofit {
    return Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .callbackExecutor(executors.networkIO)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
