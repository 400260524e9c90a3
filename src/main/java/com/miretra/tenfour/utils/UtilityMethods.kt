/*
 * Collects stateless helpers used across the app: OkHttp request bodies (Gson JSON or pre-encoded
 * token forms), a stored-token expiry check, card number classification and formatting, date and
 * month strings, map distance values, Base64 round-tripping of a Transaction, and activity
 * navigation. Everything sits in one object with no mutable fields, so members can be called in
 * any order. The main internal links are createJsonFromModel feeding getRequestBody, and parseWith
 * serving isThisDateMoreRecentThan through DEFAULT_TRANSACTION_DATE_FORMAT. Several members read
 * the device clock or default locale, so their output depends on when and where they run.
 */
package com.miretra.tenfour.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import android.view.Window
import android.view.WindowInsetsController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import com.okta.authn.sdk.resource.FactorType
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthRefreshRequest
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthRequest
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.benefits.view.BenefitsActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.onboarding.view.OnboardingActivity
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.text.Charsets
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object UtilityMethods {
    /**
     * Serializes any model with Gson and wraps it as an application/json body. Null fields are
     * left out because the builder does not enable serializeNulls.
     */
    fun getRequestBody(params: Any): RequestBody {
        val jsonPayLoad = createJsonFromModel(params)
        return jsonPayLoad.toRequestBody("application/json".toMediaType())
    }

    fun getTokenRequestBody(serviceAuthRequest: ServiceAuthRequest): RequestBody {
        // addEncoded sends names and values exactly as given, without percent-encoding them, so
        // the request fields must already be form-safe.
        return FormBody.Builder()
            .addEncoded("client_id", serviceAuthRequest.client_id)
            .addEncoded("client_secret", serviceAuthRequest.client_secret)
            .addEncoded("scope", serviceAuthRequest.scope)
            .addEncoded("grant_type", serviceAuthRequest.grant_type)
            .build()
    }

    fun refreshTokenRequestBody(serviceAuthRefreshRequest: ServiceAuthRefreshRequest): RequestBody {
        // Only the refresh token comes from the request. Redirect URI, scope and grant type are
        // fixed here, so changing the requested scopes means editing this builder.
        return FormBody.Builder()
            .addEncoded("refresh_token", serviceAuthRefreshRequest.refresh_token)
            .addEncoded("redirect_uri", "http://localhost:8080")
            .addEncoded("scope", "offline_access openid")
            .addEncoded("grant_type", "refresh_token")
            .build()
    }

    private fun createJsonFromModel(response: Any): String {
        // A new Gson is built on every call. disableHtmlEscaping keeps characters such as <, > and
        // & literal instead of writing them as unicode escapes.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        return gson.toJson(response)
    }

    /**
     * A missing or empty access token counts as expired. Otherwise the clock and the stored expiry
     * are both cut to whole seconds, and the token counts as expired only once more than 1000
     * seconds have passed since that expiry. For example, an expiry of 1,000,000 s and a current
     * time of 1,000,500 s give 500, so the token is reported as not expired.
     */
    fun getTokenExpired(preferencesManager: PreferencesManager): Boolean {
        var isExpired: Boolean = true

        if (!preferencesManager.getAccessToken().isNullOrEmpty()) {
            preferencesManager.getAccessTokenExpireTimeout()
            val timeStampMillis = System.currentTimeMillis()
            val currentTime = timeStampMillis / 1000
            // The stored value is divided by 1000 to match currentTimeMillis / 1000, so it is read
            // as epoch milliseconds.
            val expires = preferencesManager.getAccessTokenExpires() / 1000
            isExpired = (currentTime - expires) > 1000
        }
        return isExpired
    }

    /**
     * Picks a logo from the first character only: 4 Visa, 5 Mastercard, 6 Discover, 3 American
     * Express. Any other first character, and null or empty input, fall back to the generic card
     * icon. Leading spaces are not stripped, so " 4111" gets the generic icon.
     */
    fun getCardGraphicResource(cardNumber: String?): Int {
        var imageID = R.drawable.ic_baseline_credit_card_24
        if (!cardNumber.isNullOrEmpty()) {
            when (cardNumber[0]) {
                '4' -> imageID = R.drawable.visa
                '5' -> imageID = R.drawable.mastercard
                '6' -> imageID = R.drawable.discover
                '3' -> imageID = R.drawable.american_express
            }
        }
        return imageID
    }

    /**
     * Strips all whitespace, then groups the remaining characters in fours. For example, "4111
     * 1111111111 11" becomes "4111 1111 1111 1111". Non-digits are kept and grouped too, and null
     * or empty input gives "".
     */
    fun formatCreditCardNumber(cardNumber: String?): String {
        var formattedCC = ""
        if (!cardNumber.isNullOrEmpty()) {
            formattedCC = cardNumber.replace("\\s".toRegex(), "")
            formattedCC = buildString {
                formattedCC.forEachIndexed { index, char ->
                    append(char)
                    // Inside the lambda, formattedCC still holds the stripped input, because the
                    // assignment happens only after buildString returns. The lastIndex check
                    // prevents a trailing space, so 16 characters get three spaces.
                    if ((index + 1) % 4 == 0 && index != formattedCC.lastIndex) append(" ")
                }
            }
        }
        return formattedCC
    }

    /**
     * Card network from the leading digits (spaces ignored): "Visa", "MasterCard", "AmEx",
     * "Discover", "JCB", "Diners Club", or "Unknown".
     */
    fun detectCardIssuer(cardNumber: String): String {
        // Non-digits are dropped first, so "5500 0000" is read as 55000000. A prefix that is empty
        // or non-numeric becomes -1, which matches no range.
        val digits = cardNumber.filter { it.isDigit() }
        val first2 = digits.take(2).toIntOrNull() ?: -1
        val first3 = digits.take(3).toIntOrNull() ?: -1
        val first4 = digits.take(4).toIntOrNull() ?: -1
        // Branch order matters. Visa is tested first, and 2221..2720 is caught as MasterCard
        // before any later test. 3528 reaches JCB because 35 is neither an AmEx nor a Discover
        // prefix.
        return when {
            digits.startsWith("4") -> "Visa"
            first2 in 51..55 || first4 in 2221..2720 -> "MasterCard"
            first2 == 34 || first2 == 37 -> "AmEx"
            digits.startsWith("6011") || first2 == 65 || first3 in 644..649 -> "Discover"
            first4 in 3528..3589 -> "JCB"
            first3 in 300..305 || first2 == 36 || first2 == 38 -> "Diners Club"
            else -> "Unknown"
        }
    }

    /**
     * Checks the shape only: month 01 to 12 and any two-digit year. So "13/25" and "1/25" fail,
     * while "01/00" passes.
     */
    fun validateMonthYear(input: String): Boolean {
        // Regular expression for MM/YY format
        val regex = Regex("^(0[1-9]|1[0-2])/(\\d{2})\$")
        return regex.matches(input)
    }

    fun distanceInMeter(
        startLat: Double, startLon: Double,
        endLat: Double, endLon: Double
    ): Float {
        // An end latitude or longitude of exactly zero skips the measurement and returns 5100. A
        // point on the equator or the prime meridian takes this path as well.
        if (abs(endLat) > 0 && abs(endLon) > 0) {
            val result = FloatArray(1)
            // distanceBetween writes the ellipsoidal distance in meters into result[0], so the
            // array needs at least one slot.
            Location.distanceBetween(
                startLat, startLon,
                endLat, endLon,
                result
            )
            Log.d("Distance in meter", "Result:: ${result[0]}")
            return result[0]
        }
        return 5100F
    }

    @Composable
    fun rememberLifecycleEvent(owner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
        var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
        DisposableEffect(owner) {
            val observer = LifecycleEventObserver { _, event ->
                state = event
            }
            owner.lifecycle.addObserver(observer)
            onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }
        return state
    }

    fun setStatusBarIconColor(
        window: Window,
        darkIcons: Boolean = false,
    ) {
        // insetsController exists only from API 30, and the safe calls skip the update when it is
        // null.
        val windowInsetsController = window.insetsController
        // The mask limits the change to the light-status-bars flag. Setting it gives dark icons,
        // and passing 0 in the else branch clears it, giving light icons.
        if (darkIcons) {
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            windowInsetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }

    fun getTimeOfDay(): String {

        // Uses the device's local hour: 0 to 11 is Morning, 12 to 16 is Afternoon and 17 to 23 is
        // Evening, so 16:59 is still Afternoon.
        val hour = LocalDateTime.now().hour

        return when (hour) {
            in 0..11 -> "Morning"
            in 12..16 -> "Afternoon"
            else -> "Evening"
        }
    }

    fun getThisMonthName(): String {
        // Returns the enum constant name in upper-case English, such as "MARCH", not a localized
        // name.
        return LocalDateTime.now().month.name
    }

    fun getCurrentYear(): String {
        return LocalDateTime.now().year.toString()
    }

    fun getNextMonthAbbreviation(): String {
        val nextMonth = LocalDateTime.now().plusMonths(1)
        // The formatter uses the default locale, so the abbreviation is localized. plusMonths(1)
        // rolls December into January of the next year.
        val formatter = DateTimeFormatter.ofPattern("MMM") // Use "MMM" for short month names
        return nextMonth.format(formatter)
    }

    fun getNextMonthName(): String {
        // Returns the same upper-case enum style as getThisMonthName, so in December it gives
        // "JANUARY".
        return LocalDateTime.now().plusMonths(1).month.name
    }

    fun getFactorNameResource(type: FactorType): Int {
        // Compares the enum constant's name. Only sms or SMS selects the SMS string, and every
        // other factor type gets the email text.
        val resource = when (type.name) {
            "sms", "SMS" -> R.string.sms_factor_name
            else -> R.string.email_factor_name
        }
        return resource
    }

    fun getFactorDescriptionResource(type: FactorType): Int {
        // Uses the same mapping as getFactorNameResource, so both when blocks must change together
        // for names and descriptions to stay in step.
        val resource = when (type.name) {
            "sms", "SMS" -> R.string.sms_factor_description
            else -> R.string.email_factor_description
        }
        return resource
    }

    fun convertFileToJSON(fileSource: InputStream): String {
        // Read file content into a string
        val reader = BufferedReader(InputStreamReader(fileSource))
        val stringBuilder = StringBuilder()
        // useLines closes the stream and drops line separators, so multi-line content is joined
        // without newlines.
        reader.useLines { lines ->
            lines.forEach {
                stringBuilder.append(it)
            }
        }

        return stringBuilder.toString()
    }

    fun convertObjectToJSON(transaction: Transaction): String {
        // Convert the transaction object into a JSON string
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val jsonString = gson.toJson(transaction)

        // Encode the string into Base64
        val byteArray = jsonString.toByteArray(Charsets.UTF_8)
        // Uses the standard Base64 alphabet with padding, so the output can contain +, / and =.
        // convertJSONToObject reverses this.
        return Base64.getEncoder().encodeToString(byteArray)
    }

    fun convertJSONToObject(encodedString: String?): Transaction? {
        // Any failure, including null input, bad Base64 or JSON that Gson cannot map, is caught
        // and returns null, so callers cannot tell these cases apart.
        return try {
            // Decode the Base64 string
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val jsonBytes = Base64.getDecoder().decode(encodedString)
            val jsonString = String(jsonBytes, Charsets.UTF_8)

            // Convert the JSON string back into a Transaction object
            gson.fromJson(jsonString, Transaction::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getMilesWhenMapMoved(
        currentLocation: LatLng,
        userLocation: Location,
        isMapMoving: Boolean,
        isGpsIconClick: Boolean,
        radiusChanged: Boolean,
    ): Double {
        // While the map is moving, the result is the straight-line distance from the user to the
        // map position in miles: meters × 0.000621371192, so 1609.344 m gives about 1.0. Otherwise
        // the result is a fixed value: 100.0 when the GPS icon was clicked and the radius is
        // unchanged, and 101.0 in every other case.
        var milesWhenMapMoved = 0.0
        if (isMapMoving) {
            val locationA = Location("locationA")
            locationA.latitude = userLocation.latitude
            locationA.longitude = userLocation.longitude
            val locationB = Location("locationB")
            locationB.latitude = currentLocation.latitude
            locationB.longitude = currentLocation.longitude
            milesWhenMapMoved = locationA.distanceTo(locationB) * 0.000621371192
        } else {
            if (isGpsIconClick && !radiusChanged) {
                milesWhenMapMoved = 100.0
            } else {
                milesWhenMapMoved += 101
            }
        }
        return milesWhenMapMoved
    }

    /**
     * The pattern has a six-digit fraction and an XXX offset such as Z or +05:30. parseWith reads
     * it through java.time, which treats SSSSSS as a fraction of a second.
     */
    const val DEFAULT_TRANSACTION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSSXXX"
    /**
     * Returns true when this date is strictly later than otherDate. It also returns true when this
     * is empty or otherDate is null or empty. Each side may use its own pattern.
     */
    fun String.isThisDateMoreRecentThan(
        otherDate: String?,
        patternForThis: String? = null,
        patternForOther: String? = null
    ): Boolean {
        val patForThis = patternForThis ?: DEFAULT_TRANSACTION_DATE_FORMAT
        val patForOther = patternForOther ?: DEFAULT_TRANSACTION_DATE_FORMAT
        val newDate = otherDate ?: ""

        return if ((this != "") && !otherDate.isNullOrEmpty()) {
            var date1: Date? = null
            val sdf1 = SimpleDateFormat(patForThis, Locale.getDefault())
            // GMT only matters for custom patterns that have no offset. The default pattern
            // bypasses sdf and carries its own offset.
            sdf1.timeZone = TimeZone.getTimeZone("GMT")
            try {
                date1 = parseWith(sdf1, patForThis, this)
            } catch (p: ParseException) {
                Log.e(this::class.java.simpleName, "Date format was incorrect. Error: $p")
            }

            var date2: Date? = null
            val sdf2 = SimpleDateFormat(patForOther, Locale.getDefault())
            sdf2.timeZone = TimeZone.getTimeZone("GMT")
            try {
                date2 = parseWith(sdf2, patForOther, newDate)
            } catch (p: ParseException) {
                Log.e(this::class.java.simpleName, "Date format was incorrect. Error: $p")
            }

            // Parse failures lean toward true. An unreadable receiver becomes Long.MAX_VALUE, and
            // an unreadable otherDate becomes 0, so after 1970 either failure returns true. Equal
            // instants return false.
            val dateFromString = date1?.time ?: Long.MAX_VALUE
            val dateFromAPI = date2?.time ?: 0L

            dateFromString > dateFromAPI
        } else {
            true
        }
    }

    private fun parseWith(sdf: SimpleDateFormat, pattern: String, value: String): Date? {
        // Custom patterns go to SimpleDateFormat. The default pattern uses OffsetDateTime, and its
        // DateTimeParseException is rethrown as ParseException so the caller's single catch covers
        // both paths.
        if (pattern != DEFAULT_TRANSACTION_DATE_FORMAT) return sdf.parse(value)
        return try {
            Date.from(OffsetDateTime.parse(value, DateTimeFormatter.ofPattern(pattern)).toInstant())
        } catch (e: DateTimeParseException) {
            throw ParseException(e.message, e.errorIndex)
        }
    }

    fun Int.roundToNearest50(): Int {
        // Rounds using the remainder mod 50. A remainder of 0 to 24 rounds down (1234 → 1200), 26
        // to 49 rounds up (1240 → 1250), and exactly 25 adds 25 (1225 → 1250). For negative values
        // Kotlin's % is negative, so they take the first branch: -30 becomes 0.
        return when (this % 50) {
            in Int.MIN_VALUE..24 -> this - (this % 50)       // rounds down to even 50 if it is below 25
            in 26..49 -> this + (50 - (this % 50)) // rounds up to even 50 if it is above 25
            else -> this + (50 - 25)    // rounds up by 25 if it is 25
        }
    }

    fun List<Int>.closestValueNotAbove(comparisonValue: Int): Int {
        // Sorts a copy and returns the largest element not above comparisonValue. For example,
        // [100, 50, 200] with 150 gives 100. The result is -1 for an empty list or when every
        // element is larger.
        val sortedList = this.sorted() // Ensure the list is sorted
        var closestValue = -1

        for (value in sortedList) {
            if (value <= comparisonValue) {
                closestValue = value
            } else {
                break // Stop when we find the first value greater than the comparison value
            }
        }

        return closestValue
    }

    /**
     * The device's local date and time as "yyyy-MM-dd HH:mm:ss".
     */
    fun getCurrentTime(): String = Date().format()

    fun getCurrentMonth(): String {
        val calendar = Calendar.getInstance()
        // Without an explicit locale, SimpleDateFormat uses the default one, so this gives a
        // localized full month name rather than the upper-case enum name.
        return SimpleDateFormat("MMMM").format(calendar.time)
    }

    /**
     * Starts BottomNavActivity with the given intent flags and finishes the calling activity, so
     * Back does not return to it.
     */
    fun openBottomNavScreen(context: Context, flags: Int) {
        val intent = Intent(context, BottomNavActivity::class.java)
        // addFlags keeps any flags already set on the intent. When context is not an Activity,
        // starting it requires FLAG_ACTIVITY_NEW_TASK in flags, and the finish step is skipped.
        intent.addFlags(flags)
        context.startActivity(intent)
        (context as? Activity)?.finish()
    }

    /**
     * Opens the signed-in screens as a new task, so Back cannot return to the screens before it.
     */
    fun openBottomActivityClearTask(context: Context) {
        val intent = Intent(context, BottomNavActivity::class.java)
        // The assignment replaces all flags. CLEAR_TASK works only with NEW_TASK, and it removes
        // the existing task's activities before BottomNavActivity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * Opens the benefits carousel shown after "Get started".
     */
    fun openBenefitsActivity(context: Context) {
        context.startActivity(Intent(context, BenefitsActivity::class.java))
    }

    /**
     * Opens OnboardingActivity at the route startScreen; from names the screen it was opened from.
     */
    fun openOnboardingScreen(context: Context, startScreen: String, from: String) {
        val intent = Intent(context, OnboardingActivity::class.java)
        intent.putExtra("start_screen", startScreen)
        intent.putExtra("from", from)
        context.startActivity(intent)
    }
}
