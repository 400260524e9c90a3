// Stand-in for the app's backend gateway (gateway.fleet-services.example: /backoff-services/... and
// /user-services/..., as network/service/MobileApi.kt names them), which this machine can't reach:
// a small working backend over StandInState. Users, fuel sites (sites.json), fuel codes, cards,
// fill-ups, receipts and loyalty are computed from each request and the stored state; e-mails are
// logged in state.log instead of sent.
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import standin.StandInHttp.bearer
import standin.StandInHttp.envelope
import standin.StandInHttp.error
import standin.StandInHttp.gson
import standin.StandInHttp.json
import standin.StandInHttp.jsonBody
import standin.StandInHttp.jsonObject
import standin.StandInHttp.num
import standin.StandInHttp.query
import standin.StandInHttp.str
import standin.StandInHttp.userIdOf
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Answers the app's backend calls locally from StandInState rather than from a remote service,
 * matching each request by method and path segments in dispatch and returning null for paths it
 * does not serve. The e-mails it reports as sent, namely password reset, transaction report and
 * referral invite, are only written to state.log and never delivered.
 */
class BackendStandIn(private val state: StandInState, private val notifier: NotifierStandIn) {

    /** A fuel site of /standin/sites.json. */
    class Site(
        val id: Int,
        val name: String,
        val brand: String,
        val address: String,
        val city: String,
        val state: String,
        val zip: String,
        val latitude: Double,
        val longitude: Double,
        val phone: String?,
        val hours: String?,
        @SerializedName("utc_offset") val utcOffset: Double,
        @SerializedName("retail_price") val retailPrice: Double,
        @SerializedName("discount_price") val discountPrice: Double,
        val amenities: List<String>?,
    )

    private class PendingCard(val userId: String, val last4: String, val network: String, var transactionId: String? = null)

    private class TierDef(val tier: Int, val name: String, val pointsNeeded: Int, val discount: Double, val background: String, val foreground: String)

    val sites: List<Site> = javaClass.getResourceAsStream("/standin/sites.json")!!.reader().use {
        gson.fromJson(it, Array<Site>::class.java).toList()
    }

    private val random = SecureRandom()
    private val keyPair: KeyPair by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }
    private val pendingCards = ConcurrentHashMap<String, PendingCard>()
    private val loyaltyProfiles = ConcurrentHashMap<String, Int>()

    fun dispatch(request: RecordedRequest): MockResponse? {
        val seg = StandInHttp.segments(request)
        val method = request.method ?: "GET"
        fun at(m: String, pattern: String): List<String>? {
            val parts = pattern.split('/')
            if (m != method || parts.size != seg.size) return null
            val captured = ArrayList<String>()
            for (i in parts.indices) if (parts[i] == "*") captured += seg[i] else if (parts[i] != seg[i]) return null
            return captured
        }

        // Open calls (the app marks the user-services ones X-EXEMPT-REQUEST).
        at("POST", "oauth2/*/v1/token")?.let { return clientCredentials(request) }
        at("POST", "user-services/v4/token")?.let { return userToken(request) }
        at("POST", "user-services/v4/okta/token")?.let { return tokenFromOktaToken(request) }
        at("POST", "user-services/v4/okta/policy")?.let {
            state.log("sign-in policy assignment requested")
            return json(envelope(null))
        }

        // Calls made before sign-in (X-BASIC-AUTH-REQUEST, X-USER-CREATE-REQUEST): a service token
        // when the app has one, so no Authorization header is required.
        at("POST", "backoff-services/register")?.let { return register(request) }
        at("POST", "backoff-services/reset-password/*")?.let { return resetPassword(it[0]) }
        at("POST", "backoff-services/openloops/phone-exists")?.let {
            val phone = query(request, "phone")?.let(::digits)?.ifEmpty { null } ?: return error(400, "INVALID_REQUEST", "phone is required")
            return json(envelope(linkedMapOf("phone_exists" to (userByPhone(phone) != null))))
        }
        at("POST", "backoff-services/referral/is_code_valid")?.let {
            val code = jsonObject(request).str("referrer_code")?.trim().orEmpty()
            return if (code.isNotEmpty() && userByReferrerCode(code) != null) json(envelope(linkedMapOf("valid_code" to true)))
            else error(404, "INVALID_REFERRAL_CODE", "Referral code not valid")
        }

        if (seg.firstOrNull() != "backoff-services" && seg.firstOrNull() != "user-services") return null
        if (bearer(request) == null) return error(401, "UNAUTHORIZED", "Bearer token missing")
        val me: StandInUser? = userIdOf(bearer(request))?.let(state::userById)
        fun asMe(block: (StandInUser) -> MockResponse): MockResponse =
            me?.let(block) ?: error(401, "UNAUTHORIZED", "Invalid or expired access token")
        fun asUser(idOrEmail: String, block: (StandInUser) -> MockResponse): MockResponse =
            userFor(idOrEmail)?.let(block) ?: error(404, "USER_NOT_FOUND", "User not found")

        // Users
        at("GET", "user-services/users/*/userdetails")?.let { return asUser(it[0]) { u -> json(mapOf("user" to userJson(u))) } }
        at("GET", "user-services/users/*/user_meta")?.let { return asUser(it[0]) { u -> json(metaResponse(u)) } }
        at("PATCH", "user-services/users/*/user_meta")?.let { return asUser(it[0]) { u -> patchMeta(request, u) } }
        at("PUT", "user-services/user-profiles/users/*")?.let { return asUser(it[0]) { u -> updateProfile(request, u) } }
        at("POST", "user-services/user-profiles/users/*/factor-reset")?.let { return asUser(it[0]) { u -> resetFactor(request, u) } }
        at("DELETE", "user-services/users/*/application-access/*")?.let { p -> return asUser(p[0]) { u -> deleteAccount(u, p[1]) } }
        at("POST", "user-services/user-document/users/*/acceptances")?.let { return asUser(it[0]) { u -> acceptDocuments(request, u) } }
        at("GET", "user-services/user-document/users/*/acceptances")?.let { return asUser(it[0]) { u -> json(documentsResponse(u)) } }

        // Fuel sites
        at("GET", "backoff-services/locations")?.let { return locationsNear(request) }
        at("GET", "backoff-services/locations/*")?.let {
            val site = it[0].toIntOrNull()?.let(::siteById) ?: return error(404, "LOCATION_NOT_FOUND", "Location not found")
            return json(envelope(siteJson(site, null)))
        }
        at("POST", "backoff-services/routes")?.let { return routeSearch(request) }

        // Fuel codes, fill-ups, reports
        at("POST", "backoff-services/fuelcode/fuelcode")?.let { return asMe { u -> createFuelCode(request, u) } }
        at("DELETE", "backoff-services/fuelcode/fuelcode")?.let { return asMe { u -> cancelFuelCode(request, u) } }
        at("POST", "backoff-services/fuelcode/valid")?.let { return asMe { u -> validateFuelCode(request, u) } }
        at("GET", "backoff-services/fuelcode/transactions")?.let { return asMe { u -> transactions(request, u) } }
        at("GET", "backoff-services/backoff-report/receipt")?.let { return asMe { u -> receipt(request, u) } }
        at("GET", "backoff-services/backoff-report/email_transactions")?.let { return asMe { u -> emailReport(request, u) } }

        // Cards
        at("GET", "backoff-services/openloops/tokens")?.let { return asMe { u -> json(tokensResponse(u)) } }
        at("PATCH", "backoff-services/openloops/token/*")?.let { p -> return asMe { u -> makeDefault(u, p[0]) } }
        at("DELETE", "backoff-services/openloops/token/*")?.let { p -> return asMe { u -> deleteToken(u, p[0]) } }
        at("GET", "backoff-services/openloops/encryption-key")?.let {
            return json(linkedMapOf("keyId" to KEY_ID, "publicKey" to Base64.getEncoder().encodeToString(keyPair.public.encoded), "encryptionType" to "RSA"))
        }
        at("POST", "backoff-services/openloops/tokenize")?.let { return asMe { u -> tokenize(request, u) } }
        at("POST", "backoff-services/openloops/3ds/lookup")?.let { return asMe { u -> threeDSLookup(request, u) } }
        at("POST", "backoff-services/openloops/3ds/finalize")?.let { return asMe { u -> threeDSFinalize(request, u) } }

        // Loyalty and referrals
        at("GET", "backoff-services/loyalty/profile")?.let {
            val id = query(request, "userservice_id")?.ifBlank { null }
            val u = (if (id != null) userFor(id) else me) ?: return error(404, "USER_NOT_FOUND", "User not found")
            return json(envelope(linkedMapOf("issue" to "", "payload" to listOf(profileJson(u)))))
        }
        at("POST", "backoff-services/loyalty/profile")?.let { return asMe { u -> json(profileJson(u)) } }
        at("GET", "backoff-services/loyalty/offer")?.let { return asMe { u -> offers(u) } }
        at("GET", "backoff-services/loyalty/tier")?.let { return json(envelope(linkedMapOf("issue" to "", "payload" to TIERS.map(::tierJson)))) }
        at("GET", "backoff-services/loyalty/pointtype")?.let {
            val name = query(request, "point_name") ?: ""
            val value = POINT_TYPES[name] ?: return error(404, "POINT_TYPE_NOT_FOUND", "Unknown point type $name")
            return json(envelope(linkedMapOf("point_name" to name, "point_value" to value)))
        }
        at("GET", "backoff-services/loyalty/point")?.let { return asMe { u -> json(envelope(linkedMapOf("issue" to "", "payload" to listOf(pointsJson(u))))) } }
        at("GET", "backoff-services/loyalty/referrer")?.let { return asMe { u -> json(envelope(linkedMapOf("referrer_code" to referrerCode(u)))) } }
        at("GET", "backoff-services/loyalty/referral_history")?.let { return asMe { u -> referralHistory(request, u) } }
        at("POST", "backoff-services/v2/referral")?.let { return asMe { u -> applyReferrerCode(request, u) } }
        at("POST", "backoff-services/referral")?.let { return asMe { u -> inviteByEmail(request, u) } }
        return null
    }

    // ------------------------------------------------------------------------------------ users

    fun userFor(idOrEmail: String): StandInUser? = state.userById(idOrEmail) ?: state.user(idOrEmail)

    fun carrierId(u: StandInUser): String = state.carrierIds.getOrPut(u.id) { state.nextId().toString() }

    /** A user's referrer code: derived from the user id, e.g. TF1A2B3C. */
    fun referrerCode(u: StandInUser): String = "TF" + u.id.filter(Char::isLetterOrDigit).take(6).uppercase(Locale.US)

    fun userByReferrerCode(code: String): StandInUser? = state.users.values.firstOrNull { referrerCode(it).equals(code.trim(), ignoreCase = true) }

    private fun userByPhone(phone: String): StandInUser? = digits(phone).let { p -> state.users.values.firstOrNull { it.phone != null && digits(it.phone!!) == p } }

    private fun userJson(u: StandInUser): Map<String, Any?> = linkedMapOf(
        "id" to u.id,
        "first_name" to u.firstName,
        "last_name" to u.lastName,
        "email" to u.email,
        "cell_number" to u.phone,
        "status" to if (u.lockedOut) "LOCKED_OUT" else "ACTIVE",
        "user_carrier" to listOf(linkedMapOf(
            "id" to "uc-" + carrierId(u), "carrier_id" to carrierId(u),
            "company_name" to "${u.firstName} ${u.lastName}".trim().ifEmpty { u.email },
        )),
        "user_meta" to meta(u),
    )

    /** The user's user_meta, seeded on first use with the settings the app keeps there. */
    private fun meta(u: StandInUser): Map<String, Any?> {
        if (u.meta.isEmpty()) {
            u.meta["user_saved_settings"] = linkedMapOf("viewedLoyaltyTooltip" to false, "viewedLoyaltyThreeSteps" to false, "lastInvoiceID" to 0, "transactionCount" to 0)
            u.meta["salesforce_contact_ids"] = listOf(linkedMapOf("carrier_id" to carrierId(u), "salesforce_contact_id" to "SC" + carrierId(u)))
        }
        return u.meta
    }

    private fun metaResponse(u: StandInUser) = mapOf("details" to mapOf("data" to mapOf("user_meta" to meta(u))))

    private fun register(request: RecordedRequest): MockResponse {
        val b = jsonObject(request)
        val email = b.str("email")?.trim().orEmpty()
        val password = b.str("password").orEmpty()
        val phone = b.str("cell_number")?.trim()?.ifEmpty { null }
        val code = b.str("referral_code")?.trim().orEmpty()
        if (!email.contains('@') || password.isEmpty()) return error(400, "INVALID_REQUEST", "A valid email and a password are required")
        if (state.user(email) != null) return error(409, "DUPLICATE_USER", "Duplicate User")
        if (password.lowercase(Locale.US) in COMMON_PASSWORDS) return error(400, "COMMON_PASSWORD", "New password is commonly used")
        if (phone != null && userByPhone(phone) != null) return error(409, "PHONE_EXISTS", "Phone number already exists")
        val referrer = if (code.isEmpty()) null else userByReferrerCode(code) ?: return error(400, "INVALID_REFERRAL_CODE", "Referral code not valid")
        val u = state.addUser(StandInUser(email = email, password = password, firstName = b.str("first_name").orEmpty(), lastName = b.str("last_name").orEmpty(), phone = phone))
        state.log("registered ${u.email} (user ${u.id}, carrier ${carrierId(u)})")
        referrer?.let { creditReferral(it, u) }
        return json(mapOf("details" to mapOf("data" to userJson(u))))
    }

    private fun resetPassword(email: String): MockResponse {
        val u = state.user(email) ?: return error(404, "USER_NOT_FOUND", "No account with this email")
        state.log("reset e-mail to ${u.email}")
        return json(envelope(null, "Password reset e-mail sent"))
    }

    private fun patchMeta(request: RecordedRequest, u: StandInUser): MockResponse {
        val m = jsonObject(request).get("user_meta")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return error(400, "INVALID_REQUEST", "user_meta is required")
        meta(u)
        for ((k, v) in m.entrySet()) plain(v)?.let { u.meta[k] = it } ?: u.meta.remove(k)
        return json(metaResponse(u))
    }

    private fun updateProfile(request: RecordedRequest, u: StandInUser): MockResponse {
        val b = jsonObject(request)
        val email = b.str("email")?.trim()?.ifEmpty { null }
        val phone = b.str("cell_number")?.trim()?.ifEmpty { null }
        if (email != null && !email.equals(u.email, ignoreCase = true) && state.user(email) != null) return error(409, "DUPLICATE_USER", "Duplicate User")
        if (phone != null && userByPhone(phone).let { it != null && it !== u }) return error(409, "PHONE_EXISTS", "Phone number already exists")
        b.str("first_name")?.let { u.firstName = it }
        b.str("last_name")?.let { u.lastName = it }
        phone?.let { u.phone = it }
        if (email != null && !email.equals(u.email, ignoreCase = true)) {
            state.users.remove(u.email.lowercase())
            u.email = email
            state.addUser(u)
        }
        state.log("profile of ${u.email} updated")
        return json(envelope(mapOf("data" to userJson(u))))
    }

    private fun resetFactor(request: RecordedRequest, u: StandInUser): MockResponse {
        val type = jsonObject(request).str("factor_type") ?: return error(400, "INVALID_REQUEST", "factor_type is required")
        val removed = u.factors.filter { it.type == type }
        u.factors.removeAll(removed)
        state.log("factor reset for ${u.email}: $type (${removed.size} removed)")
        return json(envelope(null, "Factor reset"))
    }

    private fun deleteAccount(u: StandInUser, applicationId: String): MockResponse {
        state.users.remove(u.email.lowercase())
        state.paymentTokens.removeAll { it.userId == u.id }
        state.log("account of ${u.email} deleted (application $applicationId)")
        return json(envelope(null, "Application access removed"))
    }

    private fun acceptDocuments(request: RecordedRequest, u: StandInUser): MockResponse {
        val docs = jsonBody(request)?.takeIf { it.isJsonArray }?.asJsonArray ?: return error(400, "INVALID_REQUEST", "A list of documents is expected")
        val list = state.acceptances.getOrPut(u.id) { java.util.concurrent.CopyOnWriteArrayList() }
        for (d in docs) {
            val o = d.takeIf { it.isJsonObject }?.asJsonObject ?: continue
            val name = o.str("document_name") ?: continue
            val version = o.str("document_version") ?: ""
            list.removeAll { it.documentName == name && it.documentVersion == version }
            list += StandInAcceptance(name, version, Instant.now().toString())
        }
        return json(documentsResponse(u))
    }

    private fun documentsResponse(u: StandInUser) = envelope(linkedMapOf(
        "type" to "user_documents",
        "data" to linkedMapOf(
            "documents_accepted" to state.acceptances[u.id].orEmpty().map {
                linkedMapOf("document_name" to it.documentName, "document_version" to it.documentVersion, "accepted_date" to it.acceptedDate)
            },
            "links" to listOf(linkedMapOf("rel" to "self", "href" to "/user-services/user-document/users/${u.id}/acceptances")),
        ),
    ))

    // ---------------------------------------------------------------------------- tokens

    private fun clientCredentials(request: RecordedRequest): MockResponse {
        val form = StandInHttp.form(request)
        if (form["grant_type"] != "client_credentials") {
            return json(linkedMapOf("error" to "unsupported_grant_type", "error_description" to "Only client_credentials is served here."), 400)
        }
        if (form["client_id"].isNullOrBlank() || form["client_secret"].isNullOrBlank()) {
            return json(linkedMapOf("error" to "invalid_client", "error_description" to "Client authentication failed."), 401)
        }
        return json(linkedMapOf("token_type" to "Bearer", "expires_in" to 3600, "access_token" to "svc-" + newToken(), "scope" to (form["scope"] ?: "back_off")))
    }

    private fun userToken(request: RecordedRequest): MockResponse {
        val b = jsonObject(request)
        val u = b.str("guid")?.let(::userFor)
        if (u == null || u.password != b.str("driverPromptId")) return error(401, "UNAUTHORIZED", "Invalid credentials")
        return json(tokenResponse(u))
    }

    private fun tokenFromOktaToken(request: RecordedRequest): MockResponse {
        val u = userIdOf(StandInHttp.text(request).trim())?.let(state::userById) ?: return error(401, "UNAUTHORIZED", "Invalid token")
        return json(tokenResponse(u))
    }

    private fun tokenResponse(u: StandInUser): Map<String, Any?> {
        val access = "at-${u.id}-${newToken()}"
        val refresh = "rt-" + newToken()
        return linkedMapOf("accessToken" to access, "access_token" to access, "refreshToken" to refresh, "refresh_token" to refresh,
            "expiration" to Instant.now().plusSeconds(3600).toString())
    }

    // ------------------------------------------------------------------------------ sites

    fun siteById(id: Int): Site? = sites.firstOrNull { it.id == id }

    private fun siteJson(s: Site, distance: Double?): Map<String, Any?> = linkedMapOf(
        "location_id" to s.id,
        "name" to s.name,
        "brand" to s.brand,
        "address" to s.address,
        "city" to s.city,
        "state" to s.state,
        "zip" to s.zip,
        "country" to "US",
        "latitude" to s.latitude,
        "longitude" to s.longitude,
        "phone" to s.phone,
        "hours" to s.hours,
        "amenities" to s.amenities.orEmpty(),
        "distance" to distance?.let { Math.round(it * 10.0) / 10.0 },
        "price" to linkedMapOf(
            "location_id" to s.id,
            "product" to DIESEL,
            "retail_price" to s.retailPrice,
            "discount" to s.discountPrice,
            "datetime" to LocalDate.now(ZoneOffset.UTC).atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME),
            "products" to listOf(linkedMapOf("retail_price" to s.retailPrice, "wex_price" to s.discountPrice, "fuel_type" to 1, "fuel_use" to 1)),
        ),
    )

    private fun sellsProduct(product: String?) = product.isNullOrBlank() || product == DIESEL

    private fun locationsNear(request: RecordedRequest): MockResponse {
        val lat = query(request, "latitude")?.toDoubleOrNull()
        val lon = query(request, "longitude")?.toDoubleOrNull()
        if (lat == null || lon == null) return error(400, "INVALID_REQUEST", "latitude and longitude are required")
        val radius = query(request, "radius")?.toDoubleOrNull() ?: 100.0
        val found = if (!sellsProduct(query(request, "product"))) emptyList()
        else sites.map { it to miles(lat, lon, it.latitude, it.longitude) }.filter { it.second <= radius }.sortedBy { it.second }
        return json(envelope(found.map { siteJson(it.first, it.second) }))
    }

    /** Sites within `radius` miles (default 1) of the polyline through the request's points, in route order. */
    private fun routeSearch(request: RecordedRequest): MockResponse {
        val b = jsonObject(request)
        val points = b.get("points")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { p ->
            val o = p.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            val lat = o.num("latitude") ?: o.num("lat")
            val lon = o.num("longitude") ?: o.num("lng")
            if (lat == null || lon == null) null else doubleArrayOf(lat, lon)
        }.orEmpty()
        if (points.isEmpty()) return error(400, "INVALID_REQUEST", "points are required")
        val radius = b.str("radius")?.toDoubleOrNull() ?: 1.0
        if (!sellsProduct(b.str("product"))) return json(envelope(emptyList<Any>()))
        val found = sites.mapNotNull { s ->
            var best = Double.MAX_VALUE
            var at = 0
            for (i in points.indices) {
                val a = points[i]
                val d = if (i + 1 < points.size) milesToSegment(s.latitude, s.longitude, a, points[i + 1])
                else if (points.size == 1) miles(a[0], a[1], s.latitude, s.longitude) else continue
                if (d < best) { best = d; at = i }
            }
            if (best <= radius) Triple(s, best, at) else null
        }.sortedWith(compareBy({ it.third }, { it.second }))
        return json(envelope(found.map { siteJson(it.first, it.second) }))
    }

    // ------------------------------------------------------------------------- fuel codes

    private fun isLive(fc: StandInFuelCode) = fc.status == "Active" && fc.expiresSeconds > Instant.now().epochSecond

    private fun createFuelCode(request: RecordedRequest, u: StandInUser): MockResponse {
        val b = jsonObject(request)
        val site = b.num("LocationId")?.toInt()?.let(::siteById) ?: return error(404, "LOCATION_NOT_FOUND", "Location not found")
        val tokens = tokensOf(u)
        val tokenId = b.num("TokenId")?.toInt()
        val token = (if (tokenId != null) tokens.firstOrNull { it.tokenId == tokenId } else tokens.firstOrNull { it.isDefault } ?: tokens.firstOrNull())
            ?: return error(412, "PAYMENT_FAILED", "Payment failed: no such card on file")
        val amount = b.num("Amount") ?: 0.0
        if (amount <= 0.0) return error(400, "INVALID_AMOUNT", "Amount must be positive")
        val product = b.get("Product")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
        val retail = product?.num("RetailPrice")?.takeIf { it > 0 } ?: site.retailPrice
        val discount = product?.num("DiscountPrice")?.takeIf { it > 0 } ?: site.discountPrice
        // One live code a user: a new code replaces the one before.
        state.fuelCodes.filter { it.userId == u.id && isLive(it) }.forEach {
            it.status = "Cancelled"
            it.voidId = state.nextId()
            state.log("fuel code ${it.code} of ${u.email} replaced")
        }
        var code: Int
        do code = 100000 + random.nextInt(900000) while (state.fuelCodes.any { it.code == code && isLive(it) })
        val now = Instant.now().epochSecond
        val fc = StandInFuelCode(state.nextId(), code, u.id, site.id, b.str("LocationName") ?: site.name, token.tokenId,
            amount, retail, discount, now, now + state.fuelCodeLifetimeSeconds)
        state.fuelCodes += fc
        state.log("fuel code $code for ${u.email} at ${site.name}, hold $${money(amount)} on ****${token.last4}, expires ${Instant.ofEpochSecond(fc.expiresSeconds)}")
        return json(linkedMapOf("FuelCode" to code, "Expire" to fc.expiresSeconds))
    }

    private fun findCode(request: RecordedRequest, u: StandInUser): StandInFuelCode? {
        val b = jsonObject(request)
        val code = b.num("FuelCode")?.toInt() ?: return null
        val location = b.num("LocationId")?.toInt()
        return state.fuelCodes.lastOrNull { it.code == code && it.userId == u.id && (location == null || it.locationId == location) }
    }

    /** IsValid: 1 live, -20 used (at the pump), -18 expired, cancelled or unknown. */
    private fun validateFuelCode(request: RecordedRequest, u: StandInUser): MockResponse {
        val fc = findCode(request, u)
        val valid = when {
            fc == null -> -18
            fc.status == "Used" -> -20
            isLive(fc) -> 1
            else -> -18
        }
        return json(linkedMapOf("IsValid" to valid))
    }

    private fun cancelFuelCode(request: RecordedRequest, u: StandInUser): MockResponse {
        val fc = findCode(request, u) ?: return error(404, "FUEL_CODE_NOT_FOUND", "Fuel code not found")
        if (!isLive(fc)) return error(409, "FUEL_CODE_NOT_ACTIVE", "Fuel code is ${if (fc.status == "Active") "expired" else fc.status.lowercase()}")
        fc.status = "Cancelled"
        fc.voidId = state.nextId()
        state.log("fuel code ${fc.code} of ${u.email} cancelled")
        return json(linkedMapOf("VoidId" to fc.voidId))
    }

    /**
     * What the pump does with a live code: records the fill-up (gallons default to the hold amount /
     * retail price) and pushes {fuelcode, location_id, user, status: "Used"} to /topic/fuelcode/<userId>.
     */
    @Synchronized
    fun markFuelCodeUsed(code: Int, gallons: Double? = null): StandInTransaction {
        val fc = state.fuelCodes.lastOrNull { it.code == code && isLive(it) } ?: throw IllegalStateException("No live fuel code $code")
        val site = siteById(fc.locationId)
        val g = gallons ?: (Math.round(fc.amount / fc.retailPrice * 1000.0) / 1000.0)
        val earlier = state.transactions.count { it.userId == fc.userId }
        val tier = tierFor(points(fc.userId, YearMonth.now(ZoneOffset.UTC).minusMonths(1)))
        val priceDiscount = StandInTransaction.cents((fc.retailPrice - fc.discountPrice) * g)
        val discounts = ArrayList<StandInDiscount>()
        discounts += StandInDiscount(1, priceDiscount, "10-4 Discount")
        tier?.let { discounts += StandInDiscount(3, StandInTransaction.cents(it.discount * g), it.name) }
        if (earlier < WELCOME_USES) {
            val left = StandInTransaction.cents(g * fc.retailPrice - discounts.sumOf { it.amount })
            discounts += StandInDiscount(2, min(WELCOME_AMOUNT.toDouble(), left), "New User")
        }
        val t = StandInTransaction(
            fuelCodeId = fc.id, code = fc.code, userId = fc.userId, locationId = fc.locationId, station = fc.locationName,
            address = site?.let { "${it.address}, ${it.city}, ${it.state} ${it.zip}" } ?: "",
            gallons = g, retailPrice = fc.retailPrice, discountPrice = fc.discountPrice,
            lastFour = state.paymentTokens.firstOrNull { it.tokenId == fc.tokenId }?.last4 ?: "0000",
            invoice = (5_000_000 + state.nextId()).toString(),
            timeMillis = Instant.now().epochSecond * 1000, utcOffsetHours = site?.utcOffset ?: 0.0, discounts = discounts,
        )
        fc.status = "Used"
        state.transactions += t
        state.log("fuel code $code used: ${t.gallons} gal at ${t.station}, total $${money(t.total)}, saved $${money(t.savings)}")
        notifier.publish("/topic/fuelcode/${fc.userId}",
            gson.toJson(linkedMapOf("fuelcode" to fc.code, "location_id" to fc.locationId, "user" to fc.userId, "status" to "Used")))
        return t
    }

    private fun transactionJson(t: StandInTransaction): Map<String, Any?> = linkedMapOf(
        "fuelcodeid" to t.fuelCodeId,
        "total" to t.total,
        "savings" to t.savings,
        "postimestamp" to POS_TIME.format(Instant.ofEpochMilli(t.timeMillis)),
        "postimezoneoffset" to t.utcOffsetHours,
        "locationid" to t.locationId,
        "quantity" to t.gallons,
        "unitid" to 2,
        "currencyid" to 1,
        "invoice" to t.invoice,
        "station" to t.station,
        "fueluse" to 1,
        "fueltype" to 1,
        "lastfour" to t.lastFour,
        "discount" to t.discounts.map { linkedMapOf("Item" to it.item, "Discount" to it.amount, "Description" to it.description) },
        "fuel" to listOf(linkedMapOf("Amount" to t.subtotal, "FuelUse" to 1, "FuelType" to 1, "Quantity" to t.gallons)),
        "product" to emptyList<Any>(),
    )

    private fun transactionsIn(request: RecordedRequest, u: StandInUser, startName: String, endName: String): List<StandInTransaction> {
        val from = parseTime(query(request, startName), endOfDay = false) ?: Long.MIN_VALUE
        val to = parseTime(query(request, endName), endOfDay = true) ?: Long.MAX_VALUE
        return state.transactions.filter { it.userId == u.id && it.timeMillis in from..to }.sortedByDescending { it.timeMillis }
    }

    /** Newest first; `limit` is the page size, `page` (1-based, optional) the page; totals cover the whole range. */
    private fun transactions(request: RecordedRequest, u: StandInUser): MockResponse {
        val all = transactionsIn(request, u, "startdate", "enddate")
        val limit = query(request, "limit")?.toIntOrNull()?.takeIf { it > 0 }
        val page = query(request, "page")?.toIntOrNull()?.takeIf { it > 0 } ?: 1
        val shown = if (limit == null) all else all.drop((page - 1) * limit).take(limit)
        return json(linkedMapOf(
            "TotalSavings" to StandInTransaction.cents(all.sumOf { it.savings }),
            "TotalTransactions" to all.size,
            "Transactions" to shown.map(::transactionJson),
        ))
    }

    private fun emailReport(request: RecordedRequest, u: StandInUser): MockResponse {
        val list = transactionsIn(request, u, "startdate", "enddate")
        state.log("transaction report e-mail to ${u.email}: ${query(request, "startdate")} to ${query(request, "enddate")}, " +
            "${list.size} transactions, total $${money(list.sumOf { it.total })}")
        return json(envelope(null, "Report sent"))
    }

    private fun receipt(request: RecordedRequest, u: StandInUser): MockResponse {
        val id = query(request, "fuelcodeid")?.toIntOrNull() ?: return error(400, "INVALID_REQUEST", "fuelcodeid is required")
        val t = state.transactions.firstOrNull { it.fuelCodeId == id && it.userId == u.id } ?: return error(404, "RECEIPT_NOT_FOUND", "No transaction $id")
        val local = Instant.ofEpochMilli(t.timeMillis).atOffset(ZoneOffset.ofTotalSeconds((t.utcOffsetHours * 3600).toInt()))
        val lines = ArrayList<String>()
        lines += "10-4 fuel receipt"
        lines += "Invoice ${t.invoice}    Fuel code ${t.code}"
        lines += "Date: " + local.format(DateTimeFormatter.ofPattern("MMMM d, yyyy h:mm a xxx", Locale.US))
        lines += "Station: ${t.station}"
        lines += "Address: ${t.address}"
        lines += "Card: ****${t.lastFour}"
        lines += String.format(Locale.US, "Ultra Low Sulfur Diesel: %.3f gal x $%.3f = $%.2f", t.gallons, t.retailPrice, t.subtotal)
        for (d in t.discounts) lines += "    ${d.description}: -$${money(d.amount)}"
        lines += "Subtotal: $${money(t.subtotal)}    Savings: $${money(t.savings)}    Total: $${money(t.total)}"
        lines += "Points earned: ${t.points}"
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "application/pdf")
            .setHeader("Content-Disposition", "inline; filename=\"receipt-${t.invoice}.pdf\"")
            .setBody(Buffer().write(pdf(lines)))
    }

    /** A one-page PDF (Helvetica 12) with the given lines, written by hand. */
    private fun pdf(lines: List<String>): ByteArray {
        val text = StringBuilder("BT\n/F1 12 Tf\n16 TL\n56 760 Td\n")
        for (l in lines) {
            val safe = l.map { if (it.code in 32..126) it else '?' }.joinToString("").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            text.append('(').append(safe).append(") Tj T*\n")
        }
        text.append("ET")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        )
        val out = ByteArrayOutputStream()
        fun put(s: String) = out.write(s.toByteArray(Charsets.US_ASCII))
        put("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.size().also { put("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.size()
        put("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { put(String.format(Locale.US, "%010d 00000 n \n", it)) }
        put("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    // ------------------------------------------------------------------------------ cards

    fun tokensOf(u: StandInUser): List<StandInPaymentToken> = state.paymentTokens.filter { it.userId == u.id }.sortedBy { it.createdMillis }

    /** Adds a card for the user (the first one is the default) and pushes "Payment loaded with success" to /topic/firstmile/<userId>. */
    fun addPaymentToken(userId: String, last4: String, network: String): StandInPaymentToken {
        val first = state.paymentTokens.none { it.userId == userId }
        val t = StandInPaymentToken(state.nextId(), userId, last4, network, isDefault = first)
        state.paymentTokens += t
        state.log("card $network ****$last4 added for ${state.userById(userId)?.email ?: userId}")
        notifier.publish("/topic/firstmile/$userId", gson.toJson(linkedMapOf("userid" to userId, "tokenid" to t.tokenId, "status" to PAYMENT_LOADED)))
        return t
    }

    private fun tokensResponse(u: StandInUser) = envelope(linkedMapOf("issue" to "", "payload" to tokensOf(u).map {
        linkedMapOf(
            "token_id" to it.tokenId, "userservice_id" to u.id, "userprofile_id" to profileId(u).toString(),
            "create_date" to it.createdMillis, "last_4" to it.last4, "status" to "A", "paytype" to it.network,
            "provider_id" to 1, "is_default" to it.isDefault,
        )
    }))

    private fun makeDefault(u: StandInUser, id: String): MockResponse {
        val tokens = tokensOf(u)
        val t = tokens.firstOrNull { it.tokenId.toString() == id } ?: return error(404, "TOKEN_NOT_FOUND", "No card $id")
        tokens.forEach { it.isDefault = it === t }
        return json(envelope(null, "Default card set"))
    }

    private fun deleteToken(u: StandInUser, id: String): MockResponse {
        val t = tokensOf(u).firstOrNull { it.tokenId.toString() == id } ?: return error(404, "TOKEN_NOT_FOUND", "No card $id")
        state.paymentTokens.remove(t)
        if (t.isDefault) tokensOf(u).firstOrNull()?.isDefault = true
        state.log("card ****${t.last4} of ${u.email} removed")
        return json(envelope(null, "Card removed"))
    }

    /**
     * Decrypts the card block with the key of encryption-key (RSA OAEP SHA-256), splits it by the field
     * lengths ("card.cardData:16,card.nameOnCard:8,..."), checks it and keeps it pending 3-D Secure.
     * Reads the field names of datamodel TokenizedPayload (keyId, data, dataFields) or of FiservRepository
     * (encryptedDataKeyId, encryptedMessage, encryptionInfoObject).
     */
    private fun tokenize(request: RecordedRequest, u: StandInUser): MockResponse {
        val b = jsonObject(request)
        val keyId = b.str("keyId") ?: b.str("encryptedDataKeyId")
        val data = b.str("data") ?: b.str("encryptedMessage")
        val layout = b.str("dataFields") ?: b.str("encryptionInfoObject")
        if (keyId != KEY_ID || data == null || layout == null) return error(400, "INVALID_REQUEST", "Unknown key or missing card data")
        val plain = decrypt(data) ?: return error(400, "INVALID_REQUEST", "Card data can't be decrypted")
        val fields = HashMap<String, String>()
        var at = 0
        for (f in layout.split(',')) {
            val n = f.substringAfterLast(':').trim().toIntOrNull() ?: continue
            fields[f.substringBeforeLast(':').trim()] = plain.substring(min(at, plain.length), min(at + n, plain.length))
            at += n
        }
        val number = fields["card.cardData"].orEmpty().filter(Char::isDigit)
        fun fail(code: String, message: String) = json(linkedMapOf("success" to false, "message" to message, "responseCode" to code, "verificationType" to "NONE"))
        if (fields["card.nameOnCard"].isNullOrBlank() || !luhn(number)) return fail("14", "Invalid card details")
        if (!expiryValid(fields["card.expirationMonth"].orEmpty(), fields["card.expirationYear"].orEmpty())) return fail("54", "Card expired")
        val reference = "ref-" + newToken()
        val card = PendingCard(u.id, number.takeLast(4), cardNetwork(number))
        pendingCards[reference] = card
        val jwt = listOf("""{"alg":"none","typ":"JWT"}""", """{"referenceId":"$reference","iat":${Instant.now().epochSecond}}""")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) } + ".standin"
        return json(linkedMapOf("success" to true, "message" to "Card accepted", "referenceId" to reference, "cardLast4" to card.last4,
            "cardIssuer" to card.network, "responseCode" to "00", "verificationType" to "3DS", "jwt" to jwt))
    }

    private fun decrypt(data: String): String? {
        val bytes = try { Base64.getMimeDecoder().decode(data) } catch (e: Exception) { return null }
        val sha256 = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT)
        for (spec in listOf(null, sha256)) {
            try {
                val c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                if (spec == null) c.init(Cipher.DECRYPT_MODE, keyPair.private) else c.init(Cipher.DECRYPT_MODE, keyPair.private, spec)
                return String(c.doFinal(bytes), Charsets.UTF_8)
            } catch (e: Exception) { /* try the other MGF1 digest */ }
        }
        return null
    }

    private fun threeDSLookup(request: RecordedRequest, u: StandInUser): MockResponse {
        val b = jsonObject(request)
        val reference = b.str("referenceId").orEmpty()
        val card = pendingCards[reference]?.takeIf { it.userId == u.id } ?: return error(404, "REFERENCE_NOT_FOUND", "No pending card $reference")
        val body = linkedMapOf<String, Any?>("success" to true, "referenceId" to reference, "cardLast4" to card.last4, "cardIssuer" to card.network,
            "responseCode" to "00", "threeDSRequired" to true, "userVerificationRequired" to false)
        if (state.threeDSChallengeRequired) {
            card.transactionId = "tx-" + newToken()
            body["message"] = "Challenge required"
            body["challengeRequired"] = "Y"
            body["transactionId"] = card.transactionId
            body["payload"] = "standin-challenge-" + b.str("sessionId").orEmpty()
        } else {
            pendingCards.remove(reference)
            val t = addPaymentToken(u.id, card.last4, card.network)
            body["message"] = "Card added"
            body["challengeRequired"] = "N"
            body["preAuthTransactionId"] = "pa-${t.tokenId}"
        }
        return json(body)
    }

    private fun threeDSFinalize(request: RecordedRequest, u: StandInUser): MockResponse {
        val b = jsonObject(request)
        val reference = b.str("referenceId").orEmpty()
        val card = pendingCards[reference]?.takeIf { it.userId == u.id } ?: return error(404, "REFERENCE_NOT_FOUND", "No pending card $reference")
        if (card.transactionId == null || card.transactionId != b.str("transactionId") || b.str("paresPayload").isNullOrEmpty()) {
            return json(linkedMapOf("success" to false, "message" to "Verification failed", "referenceId" to reference, "responseCode" to "05"))
        }
        pendingCards.remove(reference)
        val t = addPaymentToken(u.id, card.last4, card.network)
        return json(linkedMapOf("success" to true, "message" to "Card added", "referenceId" to reference, "cardLast4" to card.last4,
            "cardIssuer" to card.network, "responseCode" to "00", "preAuthTransactionId" to "pa-${t.tokenId}"))
    }

    // ---------------------------------------------------------------------------- loyalty

    private fun profileId(u: StandInUser): Int = loyaltyProfiles.getOrPut(u.id) { state.nextId() }

    private fun monthOf(t: StandInTransaction) = YearMonth.from(Instant.ofEpochMilli(t.timeMillis).atOffset(ZoneOffset.UTC))

    /** Points (one a gallon, rounded up a fill-up) earned in a month. */
    private fun points(userId: String, month: YearMonth): Int = state.transactions.filter { it.userId == userId && monthOf(it) == month }.sumOf { it.points }

    private fun tierFor(points: Int): TierDef? = TIERS.lastOrNull { points >= it.pointsNeeded }

    /** The tier of this month comes from last month's points; tier_balance counts this month's. */
    private fun profileJson(u: StandInUser): Map<String, Any?> {
        val now = YearMonth.now(ZoneOffset.UTC)
        val tier = tierFor(points(u.id, now.minusMonths(1)))
        return linkedMapOf(
            "profile_id" to profileId(u),
            "userservice_id" to u.id,
            "tier" to (tier?.tier ?: 0),
            "informix_tier" to (tier?.tier ?: 0),
            "tier_description" to (tier?.name ?: "None"),
            "spend_balance" to state.transactions.filter { it.userId == u.id && monthOf(it) == now }.sumOf { it.total }.toInt(),
            "tier_balance" to points(u.id, now),
            "discount" to (tier?.discount ?: 0.0),
            "carrier_id" to carrierId(u).toIntOrNull(),
        )
    }

    private fun pointsJson(u: StandInUser): Map<String, Any?> {
        val now = YearMonth.now(ZoneOffset.UTC)
        val mine = state.transactions.filter { it.userId == u.id }
        return linkedMapOf(
            "profile_id" to profileId(u),
            "points_balance" to mine.sumOf { it.points } + state.referrals.filter { it.referrerUserId == u.id }.sumOf { it.points },
            "spend_balance" to mine.filter { monthOf(it) == now }.sumOf { it.total }.toInt(),
            "tier_balance" to points(u.id, now),
        )
    }

    private fun tierJson(t: TierDef): Map<String, Any?> = linkedMapOf(
        "tier" to t.tier, "informix_tier" to t.tier, "tier_description" to t.name, "points_needed" to t.pointsNeeded,
        "discount" to t.discount, "is_valid" to true, "background_color" to t.background, "foreground_color" to t.foreground,
    )

    /** The welcome offer ($10 off each of the first 3 fill-ups) while the user has uses left; offer_limit.value = uses left. */
    private fun offers(u: StandInUser): MockResponse {
        val left = WELCOME_USES - state.transactions.count { it.userId == u.id }
        val today = LocalDate.now(ZoneOffset.UTC)
        val list = if (left <= 0) emptyList() else listOf(linkedMapOf(
            "offer_id" to profileId(u),
            "offer_program" to linkedMapOf(
                "offer_program_id" to WELCOME_PROGRAM,
                "offer_eff_date" to today.withDayOfMonth(1).toString(),
                "offer_end_date" to today.plusMonths(3).withDayOfMonth(1).minusDays(1).toString(),
                "offer_limit" to linkedMapOf("offer_limit_id" to 1, "type" to "TRANSACTIONS", "value" to left, "operation" to "LE"),
                "program_description" to "$$WELCOME_AMOUNT off each of your first $WELCOME_USES fill-ups",
                "amount" to WELCOME_AMOUNT,
                "offer_type" to linkedMapOf("offer_type_id" to 1, "offer_type_desc" to "Discount"),
            ),
            "user_service_id" to u.id,
        ))
        return json(linkedMapOf("name" to "OK", "message" to "Success", "details" to list.firstOrNull(), "details2" to list))
    }

    private fun referralHistory(request: RecordedRequest, u: StandInUser): MockResponse {
        val from = query(request, "start_date")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: LocalDate.MIN
        val to = query(request, "end_date")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() } ?: LocalDate.MAX
        val list = state.referrals.filter { it.referrerUserId == u.id && !it.issueDate.isBefore(from) && !it.issueDate.isAfter(to) }
        return json(envelope(linkedMapOf("issue" to "", "payload" to linkedMapOf(
            "total_users" to list.size,
            "total_points" to list.sumOf { it.points },
            "referrals" to list.map { linkedMapOf("referral_id" to it.id, "email" to it.email, "points" to it.points, "issue_date" to it.issueDate.toString()) },
        ))))
    }

    /** The referrer earns REFERRAL_POINTS when someone signs up with (or later applies) their code. */
    private fun creditReferral(referrer: StandInUser, newUser: StandInUser) {
        val existing = state.referrals.firstOrNull { it.referrerUserId == referrer.id && it.email.equals(newUser.email, ignoreCase = true) }
        if (existing != null) existing.points = REFERRAL_POINTS
        else state.referrals += StandInReferral(state.nextId(), referrer.id, newUser.email, REFERRAL_POINTS)
        state.log("referral: ${newUser.email} joined with the code of ${referrer.email} (+$REFERRAL_POINTS points)")
    }

    private fun applyReferrerCode(request: RecordedRequest, u: StandInUser): MockResponse {
        val code = jsonObject(request).str("referrer_code")?.trim().orEmpty()
        val referrer = userByReferrerCode(code) ?: return error(404, "INVALID_REFERRAL_CODE", "Referral code not valid")
        if (referrer === u) return error(400, "OWN_REFERRAL_CODE", "You can't use your own referral code")
        if (state.referrals.any { it.email.equals(u.email, ignoreCase = true) && it.points > 0 }) return error(409, "REFERRAL_EXISTS", "A referral code was already applied")
        creditReferral(referrer, u)
        return json(envelope(linkedMapOf("referrer_code" to referrerCode(referrer), "points" to REFERRAL_POINTS)))
    }

    private fun inviteByEmail(request: RecordedRequest, u: StandInUser): MockResponse {
        val email = jsonObject(request).str("email")?.trim().orEmpty()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return error(400, "INVALID_EMAIL", "A valid email is required")
        if (state.user(email) != null) return error(409, "USER_EXISTS", "This person already has an account")
        val r = StandInReferral(state.nextId(), u.id, email, 0)
        state.referrals += r
        state.log("referral e-mail to $email from ${u.email} (code ${referrerCode(u)})")
        return json(envelope(linkedMapOf("referral_id" to r.id, "email" to email, "points" to 0), "Invitation sent"))
    }

    // ---------------------------------------------------------------------------- helpers

    private fun newToken(): String = BigInteger(1, ByteArray(16).also { random.nextBytes(it) }).toString(36)

    private fun money(x: Double) = String.format(Locale.US, "%.2f", x)

    /** A JSON value as plain Kotlin values (maps, lists, strings, booleans, Long or Double), null for JSON null. */
    private fun plain(e: JsonElement?): Any? = when {
        e == null || e.isJsonNull -> null
        e.isJsonObject -> LinkedHashMap<String, Any?>().also { m -> e.asJsonObject.entrySet().forEach { (k, v) -> m[k] = plain(v) } }
        e.isJsonArray -> e.asJsonArray.map(::plain)
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        e.asJsonPrimitive.isNumber -> e.asBigDecimal.let { d -> if (d.stripTrailingZeros().scale() <= 0) d.toLong() else d.toDouble() }
        else -> e.asString
    }

    /** Accepts epoch seconds or milliseconds, ISO date-times, yyyy-MM-dd[ HH:mm:ss], MMddyyyy, MM/dd/yyyy (UTC). */
    private fun parseTime(s: String?, endOfDay: Boolean): Long? {
        val v = s?.trim()?.ifEmpty { null } ?: return null
        if (v.length != 8 && v.all(Char::isDigit)) return v.toLong().let { if (it < 100_000_000_000L) it * 1000 else it }
        runCatching { return OffsetDateTime.parse(v).toInstant().toEpochMilli() }
        runCatching { return Instant.parse(v).toEpochMilli() }
        for (p in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm")) {
            runCatching { return LocalDateTime.parse(v, DateTimeFormatter.ofPattern(p)).toInstant(ZoneOffset.UTC).toEpochMilli() }
        }
        for (p in listOf("yyyy-MM-dd", "MMddyyyy", "MM/dd/yyyy", "MM-dd-yyyy")) {
            runCatching {
                val d = LocalDate.parse(v, DateTimeFormatter.ofPattern(p))
                return (if (endOfDay) d.plusDays(1) else d).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli() - (if (endOfDay) 1 else 0)
            }
        }
        return null
    }

    companion object {
        const val DIESEL = "8192"
        const val KEY_ID = "standin-card-key-1"
        const val PAYMENT_LOADED = "Payment loaded with success"
        const val PAYMENT_FAILED = "Payment load failed"
        const val WELCOME_PROGRAM = 1
        const val WELCOME_AMOUNT = 10
        const val WELCOME_USES = 3
        const val REFERRAL_POINTS = 500
        private val POINT_TYPES = mapOf("email_referral" to REFERRAL_POINTS, "code_referral" to REFERRAL_POINTS, "gallon" to 1)
        private val TIERS = listOf(
            TierDef(1, "Bronze", 500, 0.02, "#F6ECE3", "#8A5A2B"),
            TierDef(2, "Silver", 1500, 0.04, "#EEF1F3", "#5E6A72"),
            TierDef(3, "Gold", 3000, 0.06, "#FFF6D8", "#9A7400"),
        )
        private val COMMON_PASSWORDS = setOf("password", "password1", "password1!", "password123", "password123!", "12345678", "123456789",
            "qwerty123", "iloveyou", "letmein1", "welcome1", "welcome1!", "abc12345", "passw0rd", "p@ssw0rd")
        private val POS_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSSxxx").withZone(ZoneOffset.UTC)

        fun digits(phone: String): String = phone.filter(Char::isDigit).takeLast(10)

        /** Great-circle distance in miles. */
        fun miles(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * 3958.8 * asin(min(1.0, sqrt(a)))
        }

        /** Miles from a point to the segment a-b ({lat, lon}), on a local flat projection. */
        fun milesToSegment(lat: Double, lon: Double, a: DoubleArray, b: DoubleArray): Double {
            val k = cos(Math.toRadians((a[0] + b[0]) / 2))
            val bx = (b[1] - a[1]) * k; val by = b[0] - a[0]
            val px = (lon - a[1]) * k; val py = lat - a[0]
            val len = bx * bx + by * by
            val t = if (len == 0.0) 0.0 else ((px * bx + py * by) / len).coerceIn(0.0, 1.0)
            return miles(lat, lon, a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]))
        }

        fun luhn(number: String): Boolean {
            if (number.length !in 13..19 || !number.all(Char::isDigit)) return false
            val sum = number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d } }.sum()
            return sum % 10 == 0
        }

        /** Month 1-12 and a 2- or 4-digit year, not before this month. */
        fun expiryValid(month: String, year: String): Boolean {
            val m = month.trim().toIntOrNull() ?: return false
            val y = year.trim().toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: return false
            return m in 1..12 && !YearMonth.of(y, m).isBefore(YearMonth.now(ZoneOffset.UTC))
        }

        /** The network as the app's card icons name it (ui/findfuel/data/CardType, case aside). */
        fun cardNetwork(number: String): String {
            val n2 = number.take(2).toIntOrNull() ?: 0
            val n3 = number.take(3).toIntOrNull() ?: 0
            val n4 = number.take(4).toIntOrNull() ?: 0
            return when {
                number.startsWith("4") -> "Visa"
                n2 in 51..55 || n4 in 2221..2720 -> "Mastercard"
                n2 == 34 || n2 == 37 -> "Amex"
                n4 == 6011 || n2 == 65 || n3 in 644..649 -> "Discover Network"
                n2 == 36 || n2 == 38 || n3 in 300..305 -> "Diners Club"
                else -> "Card"
            }
        }
    }
}
