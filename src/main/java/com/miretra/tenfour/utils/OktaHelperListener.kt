package com.miretra.tenfour.utils

import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.resource.AuthenticationStatus

/**
 * One callback per sign-in outcome; errors arrive as plain strings (null when the exception had no
 * message), authentication failures as the SDK exception.
 */
interface OktaHelperListener {
    fun handleErrorResponse(error: String?)
    fun handleLoggedInResponse()
    fun handleWarningResponse()
    fun handleCodeSentEvent()
    fun handleMfaStatusResponse(mfaStatus: AuthenticationStatus)
    fun handleAuthenticationFailed(exception: AuthenticationFailureException)
    fun handleVerificationSentResponse()
    fun handlePhoneNoMFAEnroll()
}
