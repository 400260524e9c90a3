/*
 * Runs an Okta username-and-password sign-in, then any SMS-style factor enrollment, activation or
 * verification, and finally trades the session token for OIDC access and refresh tokens. Public
 * methods queue their network calls on executors.networkIO and pass this object as the state
 * handler. The server's reply comes back through one of the handle* overrides, which record
 * lastStatus and the state token and forward to OktaHelperListener. initWithListener must run
 * first, because it sets the listener and builds the shared RequestContext with device headers.
 * Factor state is carried between calls in fields, so the order matters: login, then enrollment or
 * challenge, then code entry.
 */
package com.miretra.tenfour.utils

import android.util.Base64
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.okta.authn.sdk.AuthenticationException
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.AuthenticationStateHandler
import com.okta.authn.sdk.FactorValidationException
import com.okta.authn.sdk.InvalidTokenException
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.authn.sdk.http.Header
import com.okta.authn.sdk.http.QueryParameter
import com.okta.authn.sdk.http.RequestContext
import com.okta.authn.sdk.resource.ActivatePassCodeFactorRequest
import com.okta.authn.sdk.resource.AuthenticationRequest
import com.okta.authn.sdk.resource.AuthenticationResponse
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.okta.authn.sdk.resource.Factor
import com.okta.authn.sdk.resource.FactorEnrollRequest
import com.okta.authn.sdk.resource.FactorProvider
import com.okta.authn.sdk.resource.FactorType
import com.okta.authn.sdk.resource.SmsFactorProfile
import com.okta.authn.sdk.resource.VerifyPassCodeFactorRequest
import com.okta.oidc.RequestCallback
import com.okta.oidc.results.Result
import com.okta.oidc.util.AuthorizationException
import com.okta.sdk.resource.ResourceException
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.okta.AppExecutors
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.okta.EncryptedData

import java.util.UUID

import javax.crypto.Cipher

/**
 * Holds the state of one sign-in attempt at a time; each new handler callback overwrites the
 * fields instead of keeping them per attempt.
 */
class OktaHelper(
    private val executors: AppExecutors,
    private val configuredAuthClient: ConfiguredAuthClient,
    private val cryptographyManager: CryptographyManager,
    private val preferencesManager: PreferencesManager
) : AuthenticationStateHandler {

    /**
     * Set only by initWithListener. Any path that reports a result reads it, so reaching the
     * listener before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: OktaHelperListener
    /**
     * Assigned once in init from configuredAuthClient and used by the enrollment, verification and
     * resend calls.
     */
    private lateinit var authenticationClient: AuthenticationClient

    /**
     * Filled by handleMfaEnroll with the factors the server offers for enrollment; it stays empty
     * until then and is returned by getAvailableFactors.
     */
    private var availableFactors: List<Factor> = emptyList()
    /**
     * The factor whose id is sent in activate, verify and resend calls. handleMfaRequired sets it
     * to the first listed factor, and handleMfaEnrollActivate sets it to the factor matching
     * selectedFactor. While it is null, those calls pass a null factor id.
     */
    private var activateFactor: Factor? = null
    /**
     * Set by requestEnrollmentForFactorType and later used by handleMfaEnrollActivate to pick
     * activateFactor out of the response.
     */
    private var selectedFactor: FactorType? = null
    /**
     * State token from the latest MFA_REQUIRED or MFA_ENROLL reply. Enrollment and challenge
     * requests make no call while it is null, and code submissions send whatever it currently
     * holds.
     */
    private var mfaStateToken: String? = null
    private var retryFactorId: String? = null
    /**
     * Built by initWithListener and passed to every request, so an addQuery call on it affects
     * every later request that uses it.
     */
    private var requestContext: RequestContext? = null
    /**
     * Status of the most recent handler callback; resendCodeFromStatus and
     * sendCodeToValidateFromStatus branch on it.
     */
    private var lastStatus: AuthenticationStatus? = null
    /**
     * Returned by getBackBtnVisibility. It is set true again after an MFA_REQUIRED reply or a
     * ResourceException during enrollment, and this class never sets it false.
     */
    private var backBtnVisible = true

    val TAG = "OktaHelper"

    init {
        authenticationClient = configuredAuthClient.authenticationClient
    }

    /**
     * Must be called before any other public method, since it supplies both the listener and the
     * request context that every network call sends.
     */
    fun initWithListener(listener: OktaHelperListener) {
        this.listener = listener
        // Reuses the stored id when there is one. On a first run deviceId is null, so a random
        // UUID is generated and saved back, and later calls and launches send that same id.
        val deviceId = preferencesManager.deviceId ?: UUID.randomUUID().toString()
        preferencesManager.deviceId = deviceId

        val headers: MutableList<Header> = mutableListOf()
        // The id is read back from preferencesManager rather than from the local val, so these
        // headers depend on the setter above having stored it.
        headers.add(Header("Cookie", "DT=${preferencesManager.deviceId}"))
        headers.add(Header("X-Device-Fingerprint", preferencesManager.deviceId))
        headers.add(Header("Connection", "keep-alive"))
        // The User-Agent joins the app version, model name and device id with semicolons after a
        // fixed product prefix.
        headers.add(Header("User-Agent", "Backoff; Android ${preferencesManager.appVersion}; ${preferencesManager.modelName}; ${preferencesManager.deviceId}"))

        val queryParameters: MutableList<QueryParameter> = mutableListOf()
        // rememberDevice=true goes out with every request made through this context.
        queryParameters.add(QueryParameter("rememberDevice", "true"))

        // Replaces any earlier context, which drops query parameters added by previous enrollment
        // calls.
        requestContext = RequestContext(headers, queryParameters)
    }

    /**
     * Starts the primary sign-in. The email and credential bookkeeping run on the caller's thread
     * before the network call is queued. The result arrives through a handle* override, not as a
     * return value.
     */
    fun oktaLogin(username: String, password: String) {
        preferencesManager.userEmail = username
        // The cipher must exist before encryption so that the IV it generates can be saved for the
        // later decryption step.
        val cypher: Cipher = cryptographyManager.getInitializedCipherForEncryption("theSecretKeyForRealsies")

        val loginChars: String = "$username $password"
        encryptLoginCredentials(cypher, loginChars)

        executors.networkIO.execute {
            try {
                // The password goes in as a char array, which is the type the request builder's
                // setter takes.
                val request = configuredAuthClient.authenticationClient
                    .instantiate(AuthenticationRequest::class.java)
                    .setUsername(username)
                    .setPassword(password.toCharArray())
                    .setRelayState("state")

                // this is passed as the AuthenticationStateHandler, so the resulting status is
                // delivered to one of the handle* overrides below.
                configuredAuthClient.authenticationClient.authenticate(request, requestContext, this)
            } catch (exception: AuthenticationFailureException) {
                // Authentication failures reach the listener as such; any other exception (no
                // network, a server error) as an error response.
                listener.handleAuthenticationFailed(exception)
            } catch (exception: Exception) {
                exception.printStackTrace()
                listener.handleErrorResponse(exception.localizedMessage)
            }
        }
    }

    /**
     * Exchanges the session token from handleSuccess for OIDC tokens through authClient.signIn.
     * Tokens are stored and a logged-in state reported only when the result is a success.
     */
    private fun doOktaAuthorization(successToken: String) {
        configuredAuthClient.authClient.signIn(
            successToken,
            null,
            object : RequestCallback<Result, AuthorizationException> {
                override fun onSuccess(result: Result) {
                    if (result.isSuccess) {
                        Log.d(TAG, "ACCESS TOKEN received")
                        // Both tokens are read from the session client after signIn succeeds.
                        // Storing them before handleLoggedInResponse means the listener already
                        // finds them saved.
                        preferencesManager.setAccessToken(configuredAuthClient.authClient.sessionClient.tokens.accessToken)
                        preferencesManager.setRefreshToken(configuredAuthClient.authClient.sessionClient.tokens.refreshToken)
                        listener.handleLoggedInResponse()
                    } else {
                        // This path and onError record to Crashlytics and tell the listener.
                        FirebaseCrashlytics.getInstance().recordException(Exception("configuredAuthClient.authClient.signIn:FAILED"))
                        listener.handleErrorResponse(result.error?.cleanMessage())
                    }
                }

                override fun onError(error: String?, exception: AuthorizationException?) {
                    FirebaseCrashlytics.getInstance().recordException(Exception(exception?.cleanMessage().toString()))
                    // Prefers the exception's cleaned message and falls back to the plain error
                    // string when the exception is null.
                    listener.handleErrorResponse(exception?.cleanMessage() ?: error)
                }
            }
        )
    }

    /**
     * Enrolls the chosen factor for the phone number stored in preferences. selectedFactor is set
     * even when there is no state token; in that case no request is made and the listener hears
     * nothing.
     */
    fun requestEnrollmentForFactorType(mfaType: FactorType, isSignupFlow: Boolean) {
        selectedFactor = mfaType

        mfaStateToken?.let {
            val smsFactorProfile = authenticationClient.instantiate(SmsFactorProfile::class.java)
                .setPhoneNumber(preferencesManager.userPhoneNumber)

            val enrollRequest = authenticationClient.instantiate(FactorEnrollRequest::class.java)
                .setProvider(FactorProvider.OKTA)
                .setStateToken(it)
                .setFactorType(mfaType)
                .setFactorProfile(smsFactorProfile)

            // Adds updatePhone=true to the shared context, so it is also sent with every later
            // call until initWithListener rebuilds the context.
            requestContext?.addQuery("updatePhone", "true")

            executors.networkIO.execute {
                try {
                    // handleCodeSentEvent follows only when enrollFactor returns without throwing.
                    authenticationClient.enrollFactor(enrollRequest, requestContext, this)
                    listener.handleCodeSentEvent()
                } catch (exception: InvalidTokenException) {
                    exception.printStackTrace()
                    // Uses the summary of the first error cause when the exception lists one,
                    // otherwise its localized message.
                    listener.handleErrorResponse(exception.causes.firstOrNull()?.summary ?: exception.localizedMessage)
                } catch (exception: ResourceException) {
                    backBtnVisible = true
                    // In the signup flow a rejected enrollment is treated as a factor awaiting
                    // activation: the listener is told MFA_ENROLL_ACTIVATE and that a code was
                    // sent. Outside signup it gets handlePhoneNoMFAEnroll instead.
                    if (isSignupFlow) {
                        listener.handleMfaStatusResponse(AuthenticationStatus.MFA_ENROLL_ACTIVATE)
                        listener.handleCodeSentEvent()
                    } else {
                        listener.handlePhoneNoMFAEnroll()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    listener.handleErrorResponse(exception.localizedMessage)
                }
            }
        }
    }

    /**
     * Same enrollment as the overload above but with an explicit phone number. Every failure, a
     * ResourceException included, reaches the listener as an error message.
     */
    fun requestEnrollmentForFactorType(mfaType: FactorType, phoneNumber: String) {
        selectedFactor = mfaType

        mfaStateToken?.let {
            val smsFactorProfile = authenticationClient.instantiate(SmsFactorProfile::class.java)
                .setPhoneNumber(phoneNumber)

            val enrollRequest = authenticationClient.instantiate(FactorEnrollRequest::class.java)
                .setProvider(FactorProvider.OKTA)
                .setStateToken(it)
                .setFactorType(mfaType)
                .setFactorProfile(smsFactorProfile)

            // As in the other overload, updatePhone=true is added to the shared context on each
            // call.
            requestContext?.addQuery("updatePhone", "true")

            executors.networkIO.execute {
                try {
                    authenticationClient.enrollFactor(enrollRequest, requestContext, this)
                    listener.handleCodeSentEvent()
                } catch (exception: InvalidTokenException) {
                    exception.printStackTrace()
                    val errorDescription = exception.causes.firstOrNull()?.summary ?: exception.localizedMessage
                    listener.handleErrorResponse(errorDescription)
                } catch (exception: ResourceException) {
                    backBtnVisible = true
                    val errorDescription = exception.causes.firstOrNull()?.summary ?: exception.localizedMessage
                    listener.handleErrorResponse(errorDescription)
                } catch (exception: Exception) {
                    listener.handleErrorResponse(exception.localizedMessage)
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * Requests a challenge for activateFactor; the verify request carries only the state token and
     * no pass code. handleMfaRequired calls it right after setting activateFactor and
     * mfaStateToken, so the challenge goes out without any user action.
     */
    fun requestChallengeVerification() {
        retryFactorId = activateFactor?.id

        mfaStateToken?.let {
            val verifyPassCodeFactorRequest = authenticationClient.instantiate(VerifyPassCodeFactorRequest::class.java).setStateToken(it)
            executors.networkIO.execute {
                try {
                    authenticationClient.verifyFactor(
                        activateFactor?.id,
                        verifyPassCodeFactorRequest,
                        requestContext,
                        this
                    )

                    // Reported only when verifyFactor returns without throwing; every failure type
                    // reaches the listener as its cleaned message.
                    listener.handleCodeSentEvent()
                } catch (exception: FactorValidationException) {
                    listener.handleErrorResponse(exception.cleanMessage())
                } catch (exception: ResourceException) {
                    exception.printStackTrace()
                    listener.handleErrorResponse(exception.cleanMessage())
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    listener.handleErrorResponse(exception.cleanMessage())
                }
            }
        }
    }

    /**
     * Submits a code for a factor being enrolled (status MFA_ENROLL_ACTIVATE), using
     * activateFactor's id and the current state token. The reply comes back through a handle*
     * override.
     */
    fun sendCodeForFactorActivation(code: String) {
        val activateFactorRequest = authenticationClient.instantiate(ActivatePassCodeFactorRequest::class.java).also {
            it.setPassCode(code)
            it.setStateToken(mfaStateToken)
        }

        executors.networkIO.execute {
            try {
                authenticationClient.activateFactor(
                    activateFactor?.id,
                    activateFactorRequest,
                    requestContext,
                    this
                )
            } catch (exception: FactorValidationException) {
                // That one server error code is replaced by a fixed retry message; any other
                // validation failure passes the exception message through.
                val errorDescription =
                    if (exception.code == "E0000068") "Code is incorrect. Please try again." else exception.message
                listener.handleErrorResponse(errorDescription)
            } catch (exception: ResourceException) {
                listener.handleErrorResponse(exception.message)
            } catch (exception: Exception) {
                listener.handleErrorResponse(exception.message)
            }
        }
    }

    /**
     * Submits a pass code for a factor being verified at sign-in. It uses the same factor id and
     * token as activation; only the endpoint differs.
     */
    fun sendCodeForFactorVerification(code: String) {
        val verifyFactorRequest = authenticationClient.instantiate(VerifyPassCodeFactorRequest::class.java).also {
            it.setPassCode(code)
            it.setStateToken(mfaStateToken)
        }

        executors.networkIO.execute {
            try {
                authenticationClient.verifyFactor(
                    activateFactor?.id,
                    verifyFactorRequest,
                    requestContext,
                    this
                )
            } catch (exception: FactorValidationException) {
                val errorDescription =
                    if (exception.code == "E0000068") "Code is incorrect. Please try again" else exception.message
                listener.handleErrorResponse(errorDescription)
            } catch (exception: ResourceException) {
                listener.handleErrorResponse(exception.message)
            } catch (exception: Exception) {
                listener.handleErrorResponse(exception.message)
            }
        }
    }

    /**
     * Asks the server to resend the activation code for activateFactor. Failures are only printed,
     * so the listener hears nothing about them; handleCodeSentEvent follows only a call that
     * returned normally.
     */
    private fun resendRequestForFactorActivationCode() {
        executors.networkIO.execute {
            try {
                authenticationClient.resendActivateFactor(
                    activateFactor?.id,
                    mfaStateToken,
                    requestContext,
                    this
                )
                listener.handleCodeSentEvent()
            } catch (exception: AuthenticationException) {
                exception.printStackTrace()
            } catch (exception: ResourceException) {
                exception.printStackTrace()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Verification counterpart of the activation resend, with the same handling of failures.
     */
    private fun resendRequestForFactorVerificationCode() {
        executors.networkIO.execute {
            try {
                authenticationClient.resendVerifyFactor(
                    activateFactor?.id,
                    mfaStateToken,
                    requestContext,
                    this
                )
                listener.handleCodeSentEvent()
            } catch (exception: AuthenticationException) {
                exception.printStackTrace()
            } catch (exception: ResourceException) {
                exception.printStackTrace()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Picks the resend endpoint from lastStatus. MFA_ENROLL_ACTIVATE resends the activation code;
     * any other status, or null before any reply, resends the verification code.
     */
    fun resendCodeFromStatus() {
        lastStatus?.let {
            when (it) {
                AuthenticationStatus.MFA_ENROLL_ACTIVATE -> resendRequestForFactorActivationCode()
                else -> resendRequestForFactorVerificationCode()
            }
        } ?: resendRequestForFactorVerificationCode()

        // Runs right after the request is queued, whatever its outcome. A resend that returns
        // normally also reports handleCodeSentEvent from its own block on the network thread.
        listener.handleCodeSentEvent()
    }

    /**
     * Routes a typed code the same way: activation while lastStatus is MFA_ENROLL_ACTIVATE, and
     * verification otherwise, including when no status has been recorded yet.
     */
    fun sendCodeToValidateFromStatus(code: String) {
        lastStatus?.let {
            when (it) {
                AuthenticationStatus.MFA_ENROLL_ACTIVATE -> sendCodeForFactorActivation(code)
                else -> sendCodeForFactorVerification(code)
            }
        } ?: sendCodeForFactorVerification(code)

        // Called immediately after the request is queued, before the server has judged the code.
        listener.handleCodeSentEvent()
    }

    /*
        ██╗  ██╗ █████╗ ███╗   ██╗██████╗ ██╗     ███████╗     █████╗ ██╗   ██╗████████╗██╗  ██╗███████╗███╗   ██╗████████╗██╗ ██████╗ █████╗ ████████╗██╗ ██████╗ ███╗   ██╗
        ██║  ██║██╔══██╗████╗  ██║██╔══██╗██║     ██╔════╝    ██╔══██╗██║   ██║╚══██╔══╝██║  ██║██╔════╝████╗  ██║╚══██╔══╝██║██╔════╝██╔══██╗╚══██╔══╝██║██╔═══██╗████╗  ██║
        ███████║███████║██╔██╗ ██║██║  ██║██║     █████╗      ███████║██║   ██║   ██║   ███████║█████╗  ██╔██╗ ██║   ██║   ██║██║     ███████║   ██║   ██║██║   ██║██╔██╗ ██║
        ██╔══██║██╔══██║██║╚██╗██║██║  ██║██║     ██╔══╝      ██╔══██║██║   ██║   ██║   ██╔══██║██╔══╝  ██║╚██╗██║   ██║   ██║██║     ██╔══██║   ██║   ██║██║   ██║██║╚██╗██║
        ██║  ██║██║  ██║██║ ╚████║██████╔╝███████╗███████╗    ██║  ██║╚██████╔╝   ██║   ██║  ██║███████╗██║ ╚████║   ██║   ██║╚██████╗██║  ██║   ██║   ██║╚██████╔╝██║ ╚████║
        ╚═╝  ╚═╝╚═╝  ╚═╝╚═╝  ╚═══╝╚═════╝ ╚══════╝╚══════╝    ╚═╝  ╚═╝ ╚═════╝    ╚═╝   ╚═╝  ╚═╝╚══════╝╚═╝  ╚═══╝   ╚═╝   ╚═╝ ╚═════╝╚═╝  ╚═╝   ╚═╝   ╚═╝ ╚═════╝ ╚═╝  ╚═══╝
    */
    override fun handleUnauthenticated(unauthenticatedResponse: AuthenticationResponse?) {
        // This state and the five handlers after it only record lastStatus and log; the listener
        // is not told.
        lastStatus = unauthenticatedResponse?.status
        Log.d(TAG, "handleUnauthenticated Not yet implemented")
    }

    override fun handlePasswordWarning(passwordWarning: AuthenticationResponse?) {
        lastStatus = passwordWarning?.status
        Log.d(TAG, "handlePasswordWarning Not yet implemented")
    }

    override fun handlePasswordExpired(passwordExpired: AuthenticationResponse?) {
        lastStatus = passwordExpired?.status
        Log.d(TAG, "handlePasswordExpired Not yet implemented")
    }

    override fun handleRecovery(recovery: AuthenticationResponse?) {
        lastStatus = recovery?.status
        Log.d(TAG, "handleRecovery Not yet implemented")
    }

    override fun handleRecoveryChallenge(recoveryChallenge: AuthenticationResponse?) {
        lastStatus = recoveryChallenge?.status
        Log.d(TAG, "handleRecoveryChallenge Not yet implemented")
    }

    override fun handlePasswordReset(passwordReset: AuthenticationResponse?) {
        lastStatus = passwordReset?.status
        Log.d(TAG, "handlePasswordReset Not yet implemented")
    }

    override fun handleLockedOut(lockedOut: AuthenticationResponse?) {
        lastStatus = lockedOut?.status
        // Unlike the logged-only states above, a locked-out reply reaches the listener as a
        // status.
        lockedOut?.let {
            listener.handleMfaStatusResponse(it.status)
        }
        Log.d(TAG, "handleLockedOut Not yet implemented")
    }

    // Called when some factor verification is required
    override fun handleMfaRequired(mfaRequiredResponse: AuthenticationResponse?) {
        backBtnVisible = true
        lastStatus = mfaRequiredResponse?.status
        mfaRequiredResponse?.let {
            // Takes the first listed factor, so the reply must list at least one. The state token
            // must be stored before requestChallengeVerification, which makes no request while it
            // is null.
            activateFactor = it.factors[0]
            mfaStateToken = it.stateToken
            requestChallengeVerification()

            // The status reaches the listener once the challenge has been queued, not once it has
            // been sent.
            listener.handleMfaStatusResponse(it.status)
        }
    }

    // Called when some factor enrollment is required
    override fun handleMfaEnroll(mfaEnroll: AuthenticationResponse?) {
        lastStatus = mfaEnroll?.status
        mfaEnroll?.let {
            mfaStateToken = it.stateToken
            // The stored token lets the requestEnrollmentForFactorType overloads run, and the
            // factor list is what getAvailableFactors hands out to choose from.
            availableFactors = it.factors

            listener.handleMfaStatusResponse(it.status)
        }
    }

    // Called when some factor activation is pending
    override fun handleMfaEnrollActivate(mfaEnrollActivate: AuthenticationResponse?) {
        lastStatus = mfaEnrollActivate?.status
        mfaEnrollActivate?.let {
            // Picks the factor whose type equals selectedFactor. If no enrollment request ran or
            // no factor matches, activateFactor becomes null. mfaStateToken is left as set by
            // handleMfaEnroll.
            activateFactor = it.factors.find { factor -> factor.type == selectedFactor }
            listener.handleMfaStatusResponse(it.status)
        }
    }

    override fun handleMfaChallenge(mfaChallengeResponse: AuthenticationResponse?) {
        lastStatus = mfaChallengeResponse?.status
        mfaChallengeResponse?.let { listener.handleMfaStatusResponse(it.status) }
    }

    // Called when the authentication was successful and the session token is generated
    override fun handleSuccess(successResponse: AuthenticationResponse?) {
        lastStatus = successResponse?.status
        successResponse?.let {
            // The session token is the input that doOktaAuthorization exchanges for OIDC tokens.
            val successToken: String = it.sessionToken
            doOktaAuthorization(successToken)
        }
    }

    override fun handleUnknown(unknownResponse: AuthenticationResponse?) {
        lastStatus = unknownResponse?.status
        unknownResponse?.let { listener.handleMfaStatusResponse(it.status) }
    }

    /*
        ██╗  ██╗ ██████╗ ██╗     ██████╗ ███████╗██████╗     ███████╗██╗   ██╗███╗   ██╗ ██████╗████████╗███████╗
        ██║  ██║██╔═══██╗██║     ██╔══██╗██╔════╝██╔══██╗    ██╔════╝██║   ██║████╗  ██║██╔════╝╚══██╔══╝██╔════╝
        ███████║██║   ██║██║     ██║  ██║█████╗  ██████╔╝    █████╗  ██║   ██║██╔██╗ ██║██║        ██║   ███████╗
        ██╔══██║██║   ██║██║     ██║  ██║██╔══╝  ██╔══██╗    ██╔══╝  ██║   ██║██║╚██╗██║██║        ██║   ╚════██║
        ██║  ██║╚██████╔╝███████╗██████╔╝███████╗██║  ██║    ██║     ╚██████╔╝██║ ╚████║╚██████╗   ██║   ███████║
        ╚═╝  ╚═╝ ╚═════╝ ╚══════╝╚═════╝ ╚══════╝╚═╝  ╚═╝    ╚═╝      ╚═════╝ ╚═╝  ╚═══╝ ╚═════╝   ╚═╝   ╚══════╝
    */
    fun encryptLoginCredentials(cypher: Cipher?, credentials: String) {
        cypher?.let {
            // encryptData runs so that the cipher produces the IV saved below.
            val encryptedData: EncryptedData = cryptographyManager.encryptData(credentials, it)
            // The "username password" text itself is stored, as the biometric sign-in reads it
            // back; PreferencesManager encrypts it under its own key.
            preferencesManager.setEncryptedCredentials(credentials)
            // The IV is stored because the biometric prompt's decryption cipher needs the same IV
            // that this cipher used.
            val initializationVector = Base64.encodeToString(encryptedData.initializationVector, Base64.DEFAULT)
            preferencesManager.setInitializationVector(initializationVector)
        }
    }

    fun getAvailableFactors(): List<Factor> {
        return availableFactors
    }

    /**
     * Null until requestEnrollmentForFactorType has run.
     */
    fun getFactorType(): FactorType? {
        return selectedFactor
    }

    fun getBackBtnVisibility(): Boolean {
        return backBtnVisible
    }
}
