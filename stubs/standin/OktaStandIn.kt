// Stand-in for the app's Okta org (the sign-in service), which this machine can't reach: the part of
// the stand-in server (see StandInServer) that answers what the real okta-authn-sdk 2.0.1 and
// okta-oidc-android 1.3.4 libraries call on the org URL and the discovery URI. Users, factors and
// lock-outs come from StandInState; one-time codes are logged, not sent; transactions, sessions,
// authorization codes and refresh tokens are kept in memory.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.math.BigInteger
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves, under any host (the links it hands out point back at the host the request was sent to):
 * - authn API: POST /api/v1/authn, /api/v1/authn/factors, /api/v1/authn/factors/{id}/verify,
 *   .../verify/resend, .../lifecycle/activate, .../lifecycle/resend;
 * - OIDC, for the org server (/oauth2/v1/...) and custom servers (/oauth2/{id}/v1/..., e.g. default):
 *   discovery (/.well-known/openid-configuration and /.well-known/oauth-authorization-server under
 *   the server's path), authorize (with a session token, answered by a 302 to redirect_uri),
 *   token (authorization_code with PKCE, refresh_token), revoke, keys, logout.
 * Issued access tokens are `at-<userId>-<random>`. dispatch returns null for any other path.
 * Remembered devices: a factor verified with the query rememberDevice=true from a device that sends
 * its device token (the `DT` cookie, or `context.deviceToken` in the body) remembers that device for
 * the user, and a later primary authentication from it skips the MFA step (status SUCCESS).
 * With StandInState.mfaEnrollmentRequired off, a user with no active factor is signed in at once too.
 */
class OktaStandIn(private val state: StandInState) {

    private class Transaction(
        val userId: String,
        val relayState: String?,
        var status: String,
        val expiresAt: Instant = Instant.now().plusSeconds(STATE_TOKEN_SECONDS),
    )

    private class AuthorizationCode(
        val userId: String,
        val clientId: String,
        val redirectUri: String,
        val codeChallenge: String?,
        val nonce: String?,
        val scope: String,
        val expiresAt: Instant = Instant.now().plusSeconds(CODE_SECONDS),
    )

    private class RefreshGrant(val userId: String, val clientId: String, val scope: String)

    private class Session(val userId: String, val expiresAt: Instant = Instant.now().plusSeconds(CODE_SECONDS))

    private val gson = Gson()
    private val random = SecureRandom()
    private val transactions = ConcurrentHashMap<String, Transaction>()
    private val sessionTokens = ConcurrentHashMap<String, Session>()
    private val authorizationCodes = ConcurrentHashMap<String, AuthorizationCode>()
    private val refreshTokens = ConcurrentHashMap<String, RefreshGrant>()
    private val rememberedDevices = ConcurrentHashMap<String, MutableSet<String>>()
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    fun dispatch(request: RecordedRequest): MockResponse? {
        val path = (request.path ?: return null).substringBefore('?')
        val method = request.method ?: "GET"
        FACTOR_PATH.matchEntire(path)?.let { m ->
            if (method != "POST") return null
            val factorId = m.groupValues[1]
            return when (m.groupValues[2]) {
                "/verify" -> verify(request, factorId)
                "/verify/resend" -> resend(request, factorId, activation = false)
                "/lifecycle/activate" -> activate(request, factorId)
                "/lifecycle/resend" -> resend(request, factorId, activation = true)
                else -> null
            }
        }
        if (path == "/api/v1/authn" && method == "POST") return primaryAuthentication(request)
        if (path == "/api/v1/authn/factors" && method == "POST") return enroll(request)
        DISCOVERY_PATH.matchEntire(path)?.let { m ->
            if (method != "GET") return null
            return json(200, discovery(request, m.groupValues[1]))
        }
        OAUTH_PATH.matchEntire(path)?.let { m ->
            val serverPath = m.groupValues[1].let { if (it.isEmpty()) "" else "/oauth2$it" }
            return when (m.groupValues[2]) {
                "authorize" -> if (method == "GET") authorize(request) else null
                "token" -> if (method == "POST") token(request, serverPath) else null
                "revoke" -> if (method == "POST") revoke(request) else null
                "keys" -> if (method == "GET") json(200, mapOf("keys" to listOf(jwk()))) else null
                "logout" -> if (method == "GET") logout(request) else null
                else -> null
            }
        }
        // The cancel, previous and recovery/unlock links that answers hand out match no route
        // here, so dispatch gives null for them, whereas Okta's authn API serves those endpoints.
        return null
    }

    // ---------------------------------------------------------------- authn API

    private fun primaryAuthentication(request: RecordedRequest): MockResponse {
        val body = jsonBody(request) ?: return apiValidationFailed("Request body is not JSON.")
        val username = body.string("username") ?: ""
        val password = body.string("password") ?: ""
        val user = state.user(username) ?: return authenticationFailed()
        synchronized(user) {
            if (user.lockedOut) return lockedOut(request)
            if (user.password != password) {
                user.failedLogins++
                if (user.failedLogins >= MAX_FAILED_LOGINS) {
                    user.lockedOut = true
                    state.log("sign-in: ${user.email} locked out after ${user.failedLogins} failed attempts")
                    return lockedOut(request)
                }
                return authenticationFailed()
            }
            user.failedLogins = 0
        }
        val relayState = body.string("relayState")
        val stateToken = newToken("00")
        val device = deviceToken(request, body)
        val remembered = device != null && user.factors.any { it.status == ACTIVE } && rememberedDevices[user.id]?.contains(device) == true
        return if (remembered || (!state.mfaEnrollmentRequired && user.factors.none { it.status == ACTIVE })) {
            transactions[stateToken] = Transaction(user.id, relayState, "SUCCESS")
            success(stateToken, transactions.getValue(stateToken), user)
        } else if (user.factors.none { it.status == ACTIVE }) {
            transactions[stateToken] = Transaction(user.id, relayState, "MFA_ENROLL")
            transactionResponse(request, stateToken, user, "MFA_ENROLL", mapOf("factors" to ENROLLABLE.map { enrollableFactor(request, it) }))
        } else {
            transactions[stateToken] = Transaction(user.id, relayState, "MFA_REQUIRED")
            val factors = user.factors.filter { it.status == ACTIVE }.map { factorJson(request, it, "verify") }
            transactionResponse(request, stateToken, user, "MFA_REQUIRED", mapOf("factors" to factors))
        }
    }

    private fun enroll(request: RecordedRequest): MockResponse {
        val body = jsonBody(request) ?: return apiValidationFailed("Request body is not JSON.")
        val (stateToken, txn, user) = transaction(body) ?: return invalidToken()
        synchronized(txn) {
            if (txn.status != "MFA_ENROLL" && txn.status != "MFA_ENROLL_ACTIVATE") return invalidState()
            val type = body.string("factorType")?.lowercase()
            if (type !in ENROLLABLE) return apiValidationFailed("factorType: the factor type is not supported")
            if (body.string("provider")?.uppercase() != "OKTA") return apiValidationFailed("provider: the provider is not supported")
            val profile = body.get("profile")?.takeIf { it.isJsonObject }?.asJsonObject
            val phone = profile?.string("phoneNumber")
            if (type == "sms") {
                val digits = phone?.count { it.isDigit() } ?: 0
                if (digits !in 10..15) return apiValidationFailed("phoneNumber: Invalid Phone Number.")
            }
            user.factors.removeAll { it.type == type && it.status != ACTIVE }
            val factor = StandInFactor(type = type!!, phoneNumber = if (type == "sms") phone else null)
            user.factors.add(factor)
            txn.status = "MFA_ENROLL_ACTIVATE"
            sendCode(user, factor)
            return activationResponse(request, stateToken, user, factor)
        }
    }

    private fun activate(request: RecordedRequest, factorId: String): MockResponse {
        val body = jsonBody(request) ?: return apiValidationFailed("Request body is not JSON.")
        val (stateToken, txn, user) = transaction(body) ?: return invalidToken()
        synchronized(txn) {
            val factor = user.factors.firstOrNull { it.id == factorId } ?: return factorNotFound(factorId)
            if (txn.status != "MFA_ENROLL_ACTIVATE" || factor.status != "PENDING_ACTIVATION") return invalidState()
            if (!codeMatches(factor, body.string("passCode"))) return invalidPasscode()
            factor.status = ACTIVE
            return success(stateToken, txn, user)
        }
    }

    private fun verify(request: RecordedRequest, factorId: String): MockResponse {
        val body = jsonBody(request) ?: return apiValidationFailed("Request body is not JSON.")
        val (stateToken, txn, user) = transaction(body) ?: return invalidToken()
        synchronized(txn) {
            val factor = user.factors.firstOrNull { it.id == factorId && it.status == ACTIVE }
                ?: return factorNotFound(factorId)
            if (txn.status != "MFA_REQUIRED" && txn.status != "MFA_CHALLENGE") return invalidState()
            val passCode = body.string("passCode")
            if (passCode.isNullOrEmpty()) {
                txn.status = "MFA_CHALLENGE"
                sendCode(user, factor)
                return challengeResponse(request, stateToken, user, factor)
            }
            if (!codeMatches(factor, passCode)) return invalidPasscode()
            if (requestUrl(request).queryParameter("rememberDevice") == "true") {
                deviceToken(request, body)?.let { rememberDevice(user.email, it) }
            }
            return success(stateToken, txn, user)
        }
    }

    private fun resend(request: RecordedRequest, factorId: String, activation: Boolean): MockResponse {
        val body = jsonBody(request) ?: return apiValidationFailed("Request body is not JSON.")
        val (stateToken, txn, user) = transaction(body) ?: return invalidToken()
        synchronized(txn) {
            val factor = user.factors.firstOrNull { it.id == factorId } ?: return factorNotFound(factorId)
            if (activation) {
                if (txn.status != "MFA_ENROLL_ACTIVATE" || factor.status != "PENDING_ACTIVATION") return invalidState()
                sendCode(user, factor)
                return activationResponse(request, stateToken, user, factor)
            }
            if (txn.status != "MFA_CHALLENGE" || factor.status != ACTIVE) return invalidState()
            sendCode(user, factor)
            return challengeResponse(request, stateToken, user, factor)
        }
    }

    private fun success(stateToken: String, txn: Transaction, user: StandInUser): MockResponse {
        transactions.remove(stateToken)
        val sessionToken = newToken("20")
        sessionTokens[sessionToken] = Session(user.id)
        txn.status = "SUCCESS"
        return json(200, linkedMapOf(
            "expiresAt" to iso(Instant.now().plusSeconds(CODE_SECONDS)),
            "status" to "SUCCESS",
            "relayState" to txn.relayState,
            "sessionToken" to sessionToken,
            "_embedded" to mapOf("user" to userJson(user)),
        ))
    }

    /** Remembers a device (by its device token) for a user, as a verification with rememberDevice=true does. */
    fun rememberDevice(email: String, deviceToken: String) {
        val user = state.user(email) ?: return
        rememberedDevices.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }.add(deviceToken)
    }

    private fun deviceToken(request: RecordedRequest, body: JsonObject): String? =
        body.get("context")?.takeIf { it.isJsonObject }?.asJsonObject?.string("deviceToken")
            ?: request.headers.values("Cookie").flatMap { it.split(';') }.map { it.trim() }
                .firstOrNull { it.startsWith("DT=") }?.substringAfter("DT=")?.takeIf { it.isNotEmpty() }

    private fun transaction(body: JsonObject): Triple<String, Transaction, StandInUser>? {
        val stateToken = body.string("stateToken") ?: return null
        val txn = transactions[stateToken] ?: return null
        if (txn.expiresAt.isBefore(Instant.now())) {
            transactions.remove(stateToken)
            return null
        }
        val user = state.userById(txn.userId) ?: return null
        return Triple(stateToken, txn, user)
    }

    private fun sendCode(user: StandInUser, factor: StandInFactor) {
        val code = (0 until 6).map { random.nextInt(10) }.joinToString("")
        state.sentCodes[factor.id] = code
        state.log("code for ${user.email} (${factor.type}): $code")
    }

    private fun codeMatches(factor: StandInFactor, passCode: String?): Boolean {
        val sent = state.sentCodes[factor.id] ?: return false
        if (passCode?.trim() != sent) return false
        state.sentCodes.remove(factor.id)
        return true
    }

    private fun transactionResponse(
        request: RecordedRequest, stateToken: String, user: StandInUser, status: String,
        embedded: Map<String, Any?>, links: Map<String, Any?> = mapOf("cancel" to link(request, "/api/v1/authn/cancel")),
        extra: Map<String, Any?> = emptyMap(),
    ): MockResponse {
        val txn = transactions[stateToken]
        val body = linkedMapOf<String, Any?>(
            "stateToken" to stateToken,
            "expiresAt" to iso(txn?.expiresAt ?: Instant.now().plusSeconds(STATE_TOKEN_SECONDS)),
            "status" to status,
            "relayState" to txn?.relayState,
        )
        body.putAll(extra)
        body["_embedded"] = linkedMapOf<String, Any?>("user" to userJson(user)).apply { putAll(embedded) }
        body["_links"] = links
        return json(200, body)
    }

    private fun activationResponse(request: RecordedRequest, stateToken: String, user: StandInUser, factor: StandInFactor) =
        transactionResponse(
            request, stateToken, user, "MFA_ENROLL_ACTIVATE",
            embedded = mapOf("factor" to factorJson(request, factor, null)),
            links = linkedMapOf(
                "next" to link(request, "/api/v1/authn/factors/${factor.id}/lifecycle/activate", "activate"),
                "cancel" to link(request, "/api/v1/authn/cancel"),
                "prev" to link(request, "/api/v1/authn/previous"),
                "resend" to listOf(link(request, "/api/v1/authn/factors/${factor.id}/lifecycle/resend", factor.type)),
            ),
        )

    private fun challengeResponse(request: RecordedRequest, stateToken: String, user: StandInUser, factor: StandInFactor) =
        transactionResponse(
            request, stateToken, user, "MFA_CHALLENGE",
            embedded = mapOf("factor" to factorJson(request, factor, null)),
            links = linkedMapOf(
                "next" to link(request, "/api/v1/authn/factors/${factor.id}/verify", "verify"),
                "cancel" to link(request, "/api/v1/authn/cancel"),
                "prev" to link(request, "/api/v1/authn/previous"),
                "resend" to listOf(link(request, "/api/v1/authn/factors/${factor.id}/verify/resend", factor.type)),
            ),
            extra = mapOf("factorResult" to "CHALLENGE"),
        )

    private fun lockedOut(request: RecordedRequest) = json(200, linkedMapOf(
        "status" to "LOCKED_OUT",
        "_links" to mapOf("next" to link(request, "/api/v1/authn/recovery/unlock", "unlock")),
    ))

    /**
     * passwordChanged, locale and timeZone are the same fixed values for every user here, not the
     * user's own values as Okta returns them.
     */
    private fun userJson(user: StandInUser) = linkedMapOf(
        "id" to user.id,
        "passwordChanged" to iso(Instant.EPOCH.plusSeconds(1_600_000_000)),
        "profile" to linkedMapOf(
            "login" to user.email,
            "firstName" to user.firstName,
            "lastName" to user.lastName,
            "locale" to "en",
            "timeZone" to "America/Los_Angeles",
        ),
    )

    private fun enrollableFactor(request: RecordedRequest, type: String) = linkedMapOf(
        "factorType" to type,
        "provider" to "OKTA",
        "vendorName" to "OKTA",
        "status" to "NOT_SETUP",
        "enrollment" to "REQUIRED",
        "_links" to mapOf("enroll" to link(request, "/api/v1/authn/factors")),
    )

    private fun factorJson(request: RecordedRequest, factor: StandInFactor, linkName: String?) = linkedMapOf(
        "id" to factor.id,
        "factorType" to factor.type,
        "provider" to "OKTA",
        "vendorName" to "OKTA",
        "status" to factor.status,
        "profile" to factorProfile(factor),
        "_links" to (if (linkName == "verify") mapOf("verify" to link(request, "/api/v1/authn/factors/${factor.id}/verify")) else emptyMap()),
    )

    private fun factorProfile(factor: StandInFactor): Map<String, Any?> = when (factor.type) {
        "sms" -> mapOf("phoneNumber" to maskPhone(factor.phoneNumber))
        else -> mapOf("email" to state.users.values.firstOrNull { u -> u.factors.any { it.id == factor.id } }?.email?.let(::maskEmail))
    }

    private fun maskPhone(phone: String?): String? {
        val digits = phone?.filter { it.isDigit() } ?: return null
        return if (digits.length <= 4) phone else "+1 XXX-XXX-" + digits.takeLast(4)
    }

    private fun maskEmail(email: String): String {
        val (local, domain) = email.substringBefore('@') to email.substringAfter('@', "")
        return local.take(1) + "...${local.takeLast(1)}@$domain"
    }

    // Okta's error answers (the authn SDK maps errorCode to its exceptions)

    private fun oktaError(status: Int, code: String, summary: String, causes: List<String> = emptyList()) = json(status, linkedMapOf(
        "errorCode" to code,
        "errorSummary" to summary,
        "errorLink" to code,
        "errorId" to "oae" + newToken("").take(19),
        "errorCauses" to causes.map { mapOf("errorSummary" to it) },
    ))

    private fun authenticationFailed() = oktaError(401, "E0000004", "Authentication failed")
    private fun invalidToken() = oktaError(401, "E0000011", "Invalid token provided")
    private fun invalidPasscode() = oktaError(403, "E0000068", "Invalid Passcode/Answer", listOf("Your passcode doesn't match our records. Please try again."))
    private fun invalidState() = oktaError(403, "E0000079", "This operation is not allowed in the current authentication state.")
    private fun factorNotFound(id: String) = oktaError(404, "E0000007", "Not found: Resource not found: $id (UserFactor)")
    private fun apiValidationFailed(cause: String) = oktaError(400, "E0000001", "Api validation failed: factorEnrollRequest", listOf(cause))

    // ---------------------------------------------------------------- OIDC

    /**
     * okta-oidc-android opens https URIs only, so every URL here is https on the host the request
     * was sent to; the app's HTTP client for that library maps them back onto this server.
     */
    private fun discovery(request: RecordedRequest, serverPath: String): Map<String, Any?> {
        val endpoints = "https://" + host(request) + (serverPath.ifEmpty { "/oauth2" }) + "/v1"
        // Only authorize, token, revoke, keys and logout are routed, so the userinfo,
        // introspection and client registration endpoints listed here get null from dispatch,
        // unlike Okta, which answers them.
        return linkedMapOf(
            "issuer" to issuer(request, serverPath),
            "authorization_endpoint" to "$endpoints/authorize",
            "token_endpoint" to "$endpoints/token",
            "userinfo_endpoint" to "$endpoints/userinfo",
            "registration_endpoint" to "https://" + host(request) + "/oauth2/v1/clients",
            "jwks_uri" to "$endpoints/keys",
            "response_types_supported" to listOf("code"),
            "response_modes_supported" to listOf("query"),
            "grant_types_supported" to listOf("authorization_code", "refresh_token"),
            "subject_types_supported" to listOf("public"),
            "id_token_signing_alg_values_supported" to listOf("RS256"),
            "scopes_supported" to listOf("openid", "profile", "email", "phone", "offline_access"),
            "token_endpoint_auth_methods_supported" to listOf("none"),
            "claims_supported" to listOf("iss", "ver", "sub", "aud", "iat", "exp", "jti", "auth_time", "amr", "idp", "nonce", "name", "email", "preferred_username"),
            "code_challenge_methods_supported" to listOf("S256"),
            "introspection_endpoint" to "$endpoints/introspect",
            "introspection_endpoint_auth_methods_supported" to listOf("none"),
            "revocation_endpoint" to "$endpoints/revoke",
            "revocation_endpoint_auth_methods_supported" to listOf("none"),
            "end_session_endpoint" to "$endpoints/logout",
            "request_parameter_supported" to false,
        )
    }

    private fun authorize(request: RecordedRequest): MockResponse {
        val url = requestUrl(request)
        val clientId = url.queryParameter("client_id")
        val redirectUri = url.queryParameter("redirect_uri")
        // Any client_id is accepted and redirect_uri only needs a colon, whereas Okta rejects
        // unknown clients and redirect URIs not registered for the client.
        if (clientId.isNullOrEmpty() || redirectUri.isNullOrEmpty() || ':' !in redirectUri) {
            return json(400, mapOf("error" to "invalid_request", "error_description" to "client_id and redirect_uri are required."))
        }
        val stateParam = url.queryParameter("state")
        fun redirect(params: Map<String, String?>) = MockResponse().setResponseCode(302)
            .setHeader("Location", appendQuery(redirectUri, params + ("state" to stateParam)))
        if (url.queryParameter("response_type") != "code") {
            return redirect(mapOf("error" to "unsupported_response_type", "error_description" to "The response type is not supported."))
        }
        val method = url.queryParameter("code_challenge_method")
        if (method != null && method != "S256") {
            return redirect(mapOf("error" to "invalid_request", "error_description" to "code_challenge_method is not supported."))
        }
        val sessionToken = url.queryParameter("sessionToken")
        val session = sessionToken?.let { sessionTokens.remove(it) }
        // Without a valid session token the answer is always a login_required redirect and the
        // prompt parameter is not read, whereas Okta shows its sign-in page unless prompt=none is
        // sent.
        if (session == null || session.expiresAt.isBefore(Instant.now()) || state.userById(session.userId) == null) {
            return redirect(mapOf("error" to "login_required", "error_description" to "The client specified not to prompt, but the user is not logged in."))
        }
        val code = newToken("")
        authorizationCodes[code] = AuthorizationCode(
            userId = session.userId,
            clientId = clientId,
            redirectUri = redirectUri,
            codeChallenge = url.queryParameter("code_challenge"),
            nonce = url.queryParameter("nonce"),
            scope = url.queryParameter("scope") ?: "openid",
        )
        return redirect(mapOf("code" to code))
    }

    private fun token(request: RecordedRequest, serverPath: String): MockResponse {
        val form = formBody(request)
        val clientId = form["client_id"]
        return when (form["grant_type"]) {
            "authorization_code" -> {
                val grant = form["code"]?.let { authorizationCodes.remove(it) }
                    ?: return tokenError("invalid_grant", "The authorization code is invalid or has expired.")
                if (grant.expiresAt.isBefore(Instant.now()) || grant.clientId != clientId || grant.redirectUri != form["redirect_uri"]) {
                    return tokenError("invalid_grant", "The authorization code is invalid or has expired.")
                }
                if (grant.codeChallenge != null && grant.codeChallenge != s256(form["code_verifier"])) {
                    return tokenError("invalid_grant", "PKCE verification failed.")
                }
                val user = state.userById(grant.userId) ?: return tokenError("invalid_grant", "The user is not active.")
                issueTokens(request, serverPath, user, grant.clientId, grant.scope, grant.nonce, newRefreshToken = true)
            }
            "refresh_token" -> {
                val refreshToken = form["refresh_token"]
                val grant = refreshToken?.let { refreshTokens[it] }
                // Refresh tokens here never expire, whereas Okta's expire under the authorization
                // server's token policy.
                if (grant == null || grant.clientId != clientId) {
                    return tokenError("invalid_grant", "The refresh token is invalid or expired.")
                }
                val user = state.userById(grant.userId) ?: return tokenError("invalid_grant", "The user is not active.")
                issueTokens(request, serverPath, user, grant.clientId, form["scope"] ?: grant.scope, null, newRefreshToken = false, refreshToken = refreshToken)
            }
            else -> tokenError("unsupported_grant_type", "The grant type is not supported.")
        }
    }

    private fun issueTokens(
        request: RecordedRequest, serverPath: String, user: StandInUser, clientId: String, scope: String,
        nonce: String?, newRefreshToken: Boolean, refreshToken: String? = null,
    ): MockResponse {
        // Access tokens are opaque strings here, unlike Okta, whose access tokens are signed JWTs.
        val accessToken = "at-${user.id}-${newToken("")}"
        // A code exchange always returns a refresh token here, whereas Okta issues one only when
        // offline_access is requested and the refresh grant is allowed for the client.
        val refresh = if (newRefreshToken) "rt-${newToken("")}".also { refreshTokens[it] = RefreshGrant(user.id, clientId, scope) } else refreshToken
        val body = linkedMapOf<String, Any?>(
            "token_type" to "Bearer",
            "expires_in" to ACCESS_TOKEN_SECONDS,
            "access_token" to accessToken,
            "scope" to scope,
            "refresh_token" to refresh,
        )
        if (scope.split(' ').contains("openid")) body["id_token"] = idToken(request, serverPath, user, clientId, nonce)
        return json(200, body).setHeader("Cache-Control", "no-store").setHeader("Pragma", "no-cache")
    }

    private fun idToken(request: RecordedRequest, serverPath: String, user: StandInUser, clientId: String, nonce: String?): String {
        val now = Instant.now().epochSecond
        // amr always lists pwd and mfa plus every active factor type, even for a sign-in that
        // skipped MFA, whereas Okta lists the methods actually used.
        val methods = listOf("pwd", "mfa") + user.factors.filter { it.status == ACTIVE }.map { it.type }
        // name, email and preferred_username are set whatever the scope, whereas Okta adds them
        // only for the profile and email scopes.
        val claims = linkedMapOf<String, Any?>(
            "sub" to user.id,
            "name" to "${user.firstName} ${user.lastName}".trim(),
            "email" to user.email,
            "ver" to 1,
            "iss" to issuer(request, serverPath),
            "aud" to clientId,
            "iat" to now,
            "exp" to now + ACCESS_TOKEN_SECONDS,
            "jti" to "ID." + newToken(""),
            "amr" to methods.distinct(),
            "idp" to "00o" + user.id.replace("-", "").take(17),
            "nonce" to nonce,
            "preferred_username" to user.email,
            "auth_time" to now,
        )
        val header = mapOf("kid" to KEY_ID, "alg" to "RS256")
        val signingInput = b64(gson.toJson(header).toByteArray()) + "." + b64(gson.toJson(claims).toByteArray())
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keyPair.private)
            update(signingInput.toByteArray())
            sign()
        }
        return signingInput + "." + b64(signature)
    }

    private fun revoke(request: RecordedRequest): MockResponse {
        val form = formBody(request)
        val token = form["token"] ?: return tokenError("invalid_request", "token is required.")
        // Only refresh tokens are dropped, so an access token sent here is answered with 200 and
        // nothing changes, whereas Okta revokes access tokens too.
        refreshTokens.remove(token)
        return MockResponse().setResponseCode(200)
    }

    private fun logout(request: RecordedRequest): MockResponse {
        val url = requestUrl(request)
        // id_token_hint is not read and any post_logout_redirect_uri is followed, whereas Okta
        // requires id_token_hint and redirects only to registered sign-out URIs.
        val redirect = url.queryParameter("post_logout_redirect_uri") ?: return MockResponse().setResponseCode(200)
        return MockResponse().setResponseCode(302)
            .setHeader("Location", appendQuery(redirect, mapOf("state" to url.queryParameter("state"))))
    }

    private fun jwk(): Map<String, Any?> {
        val key = keyPair.public as RSAPublicKey
        return linkedMapOf(
            "kty" to "RSA", "alg" to "RS256", "kid" to KEY_ID, "use" to "sig",
            "e" to b64(unsigned(key.publicExponent)), "n" to b64(unsigned(key.modulus)),
        )
    }

    private fun tokenError(error: String, description: String) =
        json(400, mapOf("error" to error, "error_description" to description))

    /** The issuer is https on the host the client reached, so it passes the library's https check. */
    private fun issuer(request: RecordedRequest, serverPath: String) = "https://" + host(request) + serverPath

    // ---------------------------------------------------------------- helpers

    private fun json(status: Int, body: Any) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json;charset=UTF-8")
        .setBody(gson.toJson(body))

    private fun link(request: RecordedRequest, path: String, name: String? = null) = linkedMapOf(
        "name" to name,
        "href" to baseUrl(request) + path,
        "hints" to mapOf("allow" to listOf("POST")),
    ).filterValues { it != null }

    private fun jsonBody(request: RecordedRequest): JsonObject? = try {
        JsonParser.parseString(request.body.clone().readUtf8()).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** The form parameters of a token or revoke call: the library sends some in the query string, some in the body. */
    private fun formBody(request: RecordedRequest): Map<String, String> {
        val url = requestUrl(request)
        val query = url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
        val body = request.body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            key to URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return query + body
    }

    private fun requestUrl(request: RecordedRequest): HttpUrl =
        ("http://standin" + (request.path ?: "/")).toHttpUrlOrNull() ?: "http://standin/".toHttpUrlOrNull()!!

    private fun host(request: RecordedRequest): String =
        request.getHeader("Host") ?: request.requestUrl?.let { "${it.host}:${it.port}" } ?: "localhost"

    private fun baseUrl(request: RecordedRequest): String = (request.requestUrl?.scheme ?: "http") + "://" + host(request)

    private fun appendQuery(uri: String, params: Map<String, String?>): String {
        val query = params.filterValues { it != null }.entries.joinToString("&") { (k, v) ->
            k + "=" + java.net.URLEncoder.encode(v, "UTF-8")
        }
        return if (query.isEmpty()) uri else uri + (if ('?' in uri) "&" else "?") + query
    }

    private fun newToken(prefix: String): String {
        val bytes = ByteArray(20).also { random.nextBytes(it) }
        return prefix + BigInteger(1, bytes).toString(36)
    }

    private fun s256(verifier: String?): String? = verifier?.let {
        b64(MessageDigest.getInstance("SHA-256").digest(it.toByteArray(Charsets.US_ASCII)))
    }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun unsigned(n: BigInteger): ByteArray = n.toByteArray().let { if (it.size > 1 && it[0] == 0.toByte()) it.copyOfRange(1, it.size) else it }

    private fun iso(instant: Instant) = ISO.format(instant)

    private companion object {
        const val ACTIVE = "ACTIVE"
        const val MAX_FAILED_LOGINS = 5
        const val STATE_TOKEN_SECONDS = 600L
        const val CODE_SECONDS = 300L
        const val ACCESS_TOKEN_SECONDS = 3600L
        const val KEY_ID = "standin-key-1"
        val ENROLLABLE = listOf("sms", "email")
        val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
        val FACTOR_PATH = Regex("/api/v1/authn/factors/([^/]+)(/verify|/verify/resend|/lifecycle/activate|/lifecycle/resend)")
        val DISCOVERY_PATH = Regex("(/oauth2/[^/]+)?/\\.well-known/(?:openid-configuration|oauth-authorization-server)")
        val OAUTH_PATH = Regex("/oauth2(/(?!v1/)[^/]+)?/v1/(authorize|token|revoke|keys|logout)")
    }
}
