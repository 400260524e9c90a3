/*
 * Keeps session tokens, user profile data, remote-config flags, fuel and route filter choices and
 * one-time UI markers in one EncryptedSharedPreferences file, mostly through getter and setter
 * pairs that each touch a single key. Objects such as the user, fuel sites, the fuel code and the
 * fuel type list are stored as Gson JSON text and parsed again on every read. Stored credentials
 * get a second layer: EncryptionHelper encrypts them, and the IV is saved under the same key
 * prefixed with "IV_", which a later read needs before it can decrypt. logOut removes the session
 * keys and raises the loggedOut flow, which stays true until updateLoggedOutFlag resets it.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.datamodel.response.user.UserDetails
import com.miretra.tenfour.okta.CryptographyManagerImpl
import com.miretra.tenfour.okta.EncryptionHelper
import com.miretra.tenfour.ui.findfuel.data.FuelCode
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import com.miretra.tenfour.utils.UtilityMethods
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreferencesManager(private val context: Context) {

    /**
     * Backing state for loggedOut: logOut sets it to true and updateLoggedOutFlag sets it back to
     * false. A StateFlow drops a write of an equal value, so a second logOut before a reset emits
     * nothing new to collectors.
     */
    private val _loggedOut = MutableStateFlow(false)
    /**
     * Exposed as a read-only StateFlow so that only this class can change the flag.
     */
    val loggedOut: StateFlow<Boolean> get() = _loggedOut

    /**
     * Keystore master key that EncryptedSharedPreferences uses to wrap its own key sets. It must
     * exist before sharedPreferences below is created, and the declaration order ensures that.
     */
    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Every accessor in this class goes through this one file. Entry names are encrypted with
     * deterministic AES256-SIV, so the same name always maps to the same entry. Values are
     * encrypted with AES256-GCM. Opening the file with another name or scheme would not find
     * entries written earlier.
     */
    private val sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        SHARED_PREFERENCES_NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Returns 0 when nothing is stored, which is also the value logOut writes.
     */
    fun getAccessTokenExpires(): Long = sharedPreferences.getLong(AUTH_ACCESS_TOKEN_EXPIRES, 0L)

    /**
     * As with every setter here, apply() updates the in-memory map at once and writes to disk in
     * the background. A read right after the call sees the new value, but no write result is
     * reported.
     */
    fun setAccessTokenExpires(token: Long) =
        sharedPreferences.edit().putLong(AUTH_ACCESS_TOKEN_EXPIRES, token).apply()

    /**
     * Returns 0 when unset; logOut also resets it to 0.
     */
    fun getAccessTokenExpireTimeout(): Int =
        sharedPreferences.getInt(ACCESS_TOKEN_EXPIRE_TIMEOUT, 0)

    fun setAccessTokenExpireTimeout(timeout: Int) =
        sharedPreferences.edit().putInt(ACCESS_TOKEN_EXPIRE_TIMEOUT, timeout).apply()

    /**
     * Returns an empty string when the key is missing. Writing null removes the key, so it also
     * reads back as an empty string afterwards.
     */
    fun getFcmDeviceToken(): String? = sharedPreferences.getString(FCM_DEVICE_TOKEN, "")

    fun setFcmDeviceToken(token: String?) =
        sharedPreferences.edit().putString(FCM_DEVICE_TOKEN, token).apply()

    /**
     * Returns 0 when no default payment method has been stored.
     */
    fun getDefaultPaymentMethodId(): Int = sharedPreferences.getInt(DEFAULT_PAYMENT_METHOD, 0)

    /**
     * The parameter named timeout holds the payment method id that is stored.
     */
    fun setDefaultPaymentMethodId(timeout: Int) =
        sharedPreferences.edit().putInt(DEFAULT_PAYMENT_METHOD, timeout).apply()

    /**
     * Returns 0 when no count has been stored.
     */
    fun getPaymentMethodCount(): Int = sharedPreferences.getInt(PAYMENT_METHOD_COUNT, 0)

    fun setPaymentMethodCount(count: Int) =
        sharedPreferences.edit().putInt(PAYMENT_METHOD_COUNT, count).apply()

    /**
     * logOut clears this with a null write, which removes the key, so afterwards this returns an
     * empty string rather than null.
     */
    fun getAccessToken(): String? = sharedPreferences.getString(AUTH_ACCESS_TOKEN, "")

    fun setAccessToken(token: String?) =
        sharedPreferences.edit().putString(AUTH_ACCESS_TOKEN, token).apply()

    fun getUserAccessToken(): String? = sharedPreferences.getString(USER_ACCESS_TOKEN, "")

    fun setUserAccessToken(token: String?) =
        sharedPreferences.edit().putString(USER_ACCESS_TOKEN, token).apply()

    fun getInitialPaymentDestination(): String? =
        sharedPreferences.getString(INIT_PAYMENT_DEST, "")

    fun setInitialPaymentDestination(dest: String?) =
        sharedPreferences.edit().putString(INIT_PAYMENT_DEST, dest).apply()

    fun getRefreshToken(): String? = sharedPreferences.getString(AUTH_REFRESH_TOKEN, "")

    fun setRefreshToken(token: String?) =
        sharedPreferences.edit().putString(AUTH_REFRESH_TOKEN, token).apply()

    //Encrypted Credentials

    fun getEncryptedCredentials(): String? {
        // An absent entry comes back empty and is still passed to getUnencryptedValue, which
        // decides the result from whether an IV entry exists.
        val encryptedCredentials = sharedPreferences.getString(ENCRYPTED_PASSWORD, "")
        // The same constant serves three roles: the preference key, the suffix of the IV entry
        // name and the key argument given to EncryptionHelper.
        return getUnencryptedValue(ENCRYPTED_PASSWORD, encryptedCredentials ?: "")
    }

    /**
     * A null argument is encrypted as an empty string instead of removing the entry, so both the
     * ciphertext and its IV entry exist after this call. setEncryptedValue queues the IV write in
     * its own edit before this edit stores the ciphertext.
     */
    fun setEncryptedCredentials(credentials: String?) = sharedPreferences.edit()
        .putString(ENCRYPTED_PASSWORD, setEncryptedValue(ENCRYPTED_PASSWORD, credentials ?: "")).apply()

    /**
     * Defaults to null, unlike most string getters here, so a never-set id can be told apart from
     * an empty one.
     */
    var deviceId: String?
        get() = sharedPreferences.getString(DEVICE_ID_KEY, null)
        set(id) = sharedPreferences.edit().putString(DEVICE_ID_KEY, id).apply()

    /**
     * The Elvis fallback turns a null from getString into an empty string so the property can be
     * non-null. The non-null setter type rules out removing the key through this property.
     */
    var appVersion: String
        get() = sharedPreferences.getString(APP_VERSION_KEY, "") ?: ""
        set(id) = sharedPreferences.edit().putString(APP_VERSION_KEY, id).apply()

    var androidVersion: String
        get() = sharedPreferences.getString(ANDROID_VERSION_KEY, "") ?: ""
        set(id) = sharedPreferences.edit().putString(ANDROID_VERSION_KEY, id).apply()

    var modelName: String
        get() = sharedPreferences.getString(MODEL_NAME_KEY, "") ?: ""
        set(id) = sharedPreferences.edit().putString(MODEL_NAME_KEY, id).apply()

    var userEmail: String
        get() = sharedPreferences.getString(USER_EMAIL, "") ?: ""
        set(email) = sharedPreferences.edit().putString(USER_EMAIL, email).apply()

    /**
     * logOut removes this entry, so it reads back as an empty string after sign-out.
     */
    fun getUserId(): String? = sharedPreferences.getString(USER_ID, "")

    fun setUserId(id: String?) = sharedPreferences.edit().putString(USER_ID, id).apply()

    /**
     * Returns an empty string when unset or after logOut.
     */
    fun getCarrierID(): String? = sharedPreferences.getString(CARRIER_ID, "")

    fun setCarrierID(id: String?) = sharedPreferences.edit().putString(CARRIER_ID, id).apply()

    /**
     * On a write, analytics gets "" for a null id, while the preference itself is removed.
     */
    var salesforceLeadId: String?
        get() = sharedPreferences.getString(SALESFORCE_LEAD_ID, "")
        set(id) {
            AnalyticsManager.setLeadId(id ?: "")
            sharedPreferences.edit().putString(SALESFORCE_LEAD_ID, id).apply()
        }

    /**
     * Gson returns null both for the empty default and for the text "null" that user = null
     * writes. So a missing user always comes back as null.
     */
    var user: UserDetails?
        get() {
            // A new Gson is built on each read. Text that is not valid JSON for UserDetails makes
            // Gson throw rather than return null.
            val user = sharedPreferences.getString(USER_OBJECT, "") ?: ""
            return Gson().fromJson(user, UserDetails::class.java)
        }
        set(user) = sharedPreferences.edit().putString(USER_OBJECT, Gson().toJson(user)).apply()

    /**
     * Read-only property paired with the separate setUserPhoneNumber function. It returns an empty
     * string when nothing is stored; logOut leaves it in place.
     */
    val userPhoneNumber: String? get() = sharedPreferences.getString(USER_PHONE_NUMBER, "")

    fun setUserPhoneNumber(phonenumber: String?) =
        sharedPreferences.edit().putString(USER_PHONE_NUMBER, phonenumber).apply()

    /**
     * The literal appears twice: once as the getString default for a missing key, and once more to
     * satisfy the non-null return type.
     */
    fun getCustomerSupportNumber(): String =
        sharedPreferences.getString(CUSTOMER_SUPPORT_NUMBER, "5550100199")
            ?: "5550100199"

    fun setCustomerSupportNumber(supportNumber: String) =
        sharedPreferences.edit().putString(CUSTOMER_SUPPORT_NUMBER, supportNumber).apply()

    fun getCustomerSupportEmail(): String =
        sharedPreferences.getString(CUSTOMER_SUPPORT_EMAIL, "support@mail.example")
            ?: "support@mail.example"

    fun setCustomerSupportEmail(supportEmail: String) =
        sharedPreferences.edit().putString(CUSTOMER_SUPPORT_EMAIL, supportEmail).apply()

    /**
     * Defaults to false until a stored value turns it on.
     */
    fun getWebSocketForPaymentMethod(): Boolean =
        sharedPreferences.getBoolean(WEBSOCKET_FOR_PAYMENT_METHOD, false)

    fun setWebSocketForPaymentMethod(webSocketEnable: Boolean) =
        sharedPreferences.edit().putBoolean(WEBSOCKET_FOR_PAYMENT_METHOD, webSocketEnable).apply()

    /**
     * Defaults to true, so the feature stays on until false is stored. GLOBAL_CAN_REGISTER,
     * GLOBAL_CAN_ADD_PAYMENT, FIRST_LOGIN and PRE_AUTH_PROMPT_ENABLED also default to true.
     */
    fun getInviteFriendEnabled(): Boolean =
        sharedPreferences.getBoolean(INVITE_FRIEND_ENABLED, true)

    fun setInviteFriendEnabled(inviteFriendEnable: Boolean) =
        sharedPreferences.edit().putBoolean(INVITE_FRIEND_ENABLED, inviteFriendEnable).apply()

    /**
     * Kept as text, with "0" returned when no minimum has been stored.
     */
    fun getMinimumVersion(): String =
        sharedPreferences.getString(MINIMUM_APP_VERSION, "0") ?: "0"

    fun setMinimumVersion(minimumversion: String) =
        sharedPreferences.edit().putString(MINIMUM_APP_VERSION, minimumversion).apply()

    fun getGlobalCanRegister(): Boolean =
        sharedPreferences.getBoolean(GLOBAL_CAN_REGISTER, true)

    fun setGlobalCanRegister(canRegisterGlobally: Boolean) =
        sharedPreferences.edit().putBoolean(GLOBAL_CAN_REGISTER, canRegisterGlobally).apply()

    fun getGlobalCanAddPaymentMethod(): Boolean =
        sharedPreferences.getBoolean(GLOBAL_CAN_ADD_PAYMENT, true)

    fun setGlobalCanAddPaymentMethod(canAddPaymentMethodGlobally: Boolean) =
        sharedPreferences.edit()
            .putBoolean(GLOBAL_CAN_ADD_PAYMENT, canAddPaymentMethodGlobally).apply()

    /**
     * Off until remote config turns it on, so ThreatMetrix profiling is not started by default.
     */
    val globalThreatMatrixEnabled: Boolean
        get() = sharedPreferences.getBoolean(GLOBAL_THREAT_MATRIX_ENABLED, false)

    fun setGlobalThreatMatrixEnabled(enabled: Boolean) =
        sharedPreferences.edit().putBoolean(GLOBAL_THREAT_MATRIX_ENABLED, enabled).apply()

    /**
     * Stored under its own key, separate from the GLOBAL_THREAT_MATRIX_ENABLED flag above.
     */
    fun setGlobalTMXLoginEnabled(enabled: Boolean) =
        sharedPreferences.edit().putBoolean(GLOBAL_TMX_LOGIN_ENABLED, enabled).apply()

    /**
     * Defaults to false when unset.
     */
    fun getUseFiserv(): Boolean = sharedPreferences.getBoolean(USE_FISERV, false)

    fun setUseFiserv(useFiserv: Boolean) =
        sharedPreferences.edit().putBoolean(USE_FISERV, useFiserv).apply()

    fun setHideFiservCard(hide: Boolean) =
        sharedPreferences.edit().putBoolean(HIDE_FISERV_CARD, hide).apply()

    /**
     * Defaults to false when unset.
     */
    fun getUseIFrameWebViewForFirstMile(): Boolean =
        sharedPreferences.getBoolean(USE_IFRAME_FOR_FIRST_MILE, false)

    fun setUseIFrameWebViewForFirstMile(useIFrame: Boolean) =
        sharedPreferences.edit().putBoolean(USE_IFRAME_FOR_FIRST_MILE, useIFrame).apply()

    fun setPhoneNumberFieldEnabled(enabled: Boolean) =
        sharedPreferences.edit().putBoolean(PHONE_NUMBER_FIELD_ENABLED, enabled).apply()

    fun setEnableSurveys(enabled: Boolean) =
        sharedPreferences.edit().putBoolean(ENABLE_SURVEYS, enabled).apply()

    fun setSkipValueProp(skip: Boolean) =
        sharedPreferences.edit().putBoolean(SKIP_VALUE_PROP, skip).apply()

    fun setBenefitsScreensDisplayed(displayed: Boolean) =
        sharedPreferences.edit().putBoolean(BENEFITS_SCREENS_DISPLAYED, displayed).apply()

    /**
     * Defaults to false when unset; logOut does not reset it.
     */
    fun getHasPaymentMethod() : Boolean =
        sharedPreferences.getBoolean(HAS_PAYMENT_METHOD, false)

    fun setHasPaymentMethod(hasMethod: Boolean) =
        sharedPreferences.edit().putBoolean(HAS_PAYMENT_METHOD, hasMethod).apply()

    // Generates an id on first use and stores it back on every read
    fun getCrashUserID(): String =
        (sharedPreferences.getString(CRASH_USER_ID, null) ?: UUID.randomUUID()
            .toString()).also { setCrashUserID(it) }

    /**
     * Private, so the id can only be created and saved through getCrashUserID. After clearAllData
     * the next read generates a new UUID.
     */
    private fun setCrashUserID(uuid: String) =
        sharedPreferences.edit().putString(CRASH_USER_ID, uuid).apply()

    /**
     * getSimulateUnauthorized reads this back with a default of false; logOut leaves it unchanged.
     */
    fun setSimulateUnauthorized(status: Boolean) =
        sharedPreferences.edit().putBoolean(SIMULATE_UNAUTH, status)
            .apply()

    fun getSimulateUnauthorized(): Boolean =
        sharedPreferences.getBoolean(SIMULATE_UNAUTH, false)

    /**
     * Removes each session key through its setter: string entries get null, which deletes them,
     * the two token timing numbers become 0 and the keep-me-logged-in box becomes false. Device
     * data, email, phone number, crash id, flags, filters and the encrypted credentials stay;
     * clearAllData is the call that removes everything.
     */
    fun logOut() {
        setAccessToken(null)
        setRefreshToken(null)
        setUserId(null)
        setCarrierID(null)
        setRefreshToken(null)
        setInitialPaymentDestination(null)
        setUserAccessToken(null)
        setAccessTokenExpireTimeout(0)
        setAccessTokenExpires(0)
        setReferrerCode(null)
        user = null
        setKeepMeLoggedIn(false)
        // Raised last, after every write has been queued, so a collector reacting to it already
        // reads cleared values from the in-memory map.
        _loggedOut.value = true
    }

    /**
     * This class has no typed getter for this Long; getLongPreference with the same key reads it
     * back and returns -1 if it was never set.
     */
    fun setOktaTokenDateAdded(date: Long) {
        sharedPreferences.edit().putLong(OKTA_TOKEN_DATE, date).apply()
    }

    fun getNotificationOn(): Boolean =
        sharedPreferences.getBoolean(NOTIFICATION_ON, false)

    fun setNotificationOn(status: Boolean) =
        sharedPreferences.edit().putBoolean(NOTIFICATION_ON, status).apply()

    /**
     * Defaults to true until false is stored.
     */
    fun getFirstLogin(): Boolean =
        sharedPreferences.getBoolean(FIRST_LOGIN, true)

    fun setFirstLogin(status: Boolean) =
        sharedPreferences.edit().putBoolean(FIRST_LOGIN, status).apply()

    val biometricsEnabled : Boolean
        get() = sharedPreferences.getBoolean(BIOMETRICS_ENABLED, false)

    fun setBiometricsEnabled(status: Boolean) =
        sharedPreferences.edit().putBoolean(BIOMETRICS_ENABLED, status).apply()

    /**
     * Gson returns null both for a missing entry and for the "null" text that
     * setFuelSiteDetails(null) writes.
     */
    fun getFuelSiteDetails(): FuelSite? {
        val site = sharedPreferences.getString(FUEL_CODE_SITE_DETAILS, "") ?: ""
        return Gson().fromJson(site, FuelSite::class.java)
    }

    fun setFuelSiteDetails(site: FuelSite?) =
        sharedPreferences.edit().putString(FUEL_CODE_SITE_DETAILS, Gson().toJson(site)).apply()

    /**
     * Unlike the site getters, this falls back to a fresh FuelCode() when Gson returns null, so
     * callers always get an object.
     */
    fun getFuelCode(): FuelCode {
        val code = sharedPreferences.getString(FUEL_CODE, "") ?: ""
        return Gson().fromJson(code, FuelCode::class.java) ?:
            FuelCode()
    }

    fun setFuelCode(code: FuelCode) =
        sharedPreferences.edit().putString(FUEL_CODE, Gson().toJson(code)).apply()

    /**
     * Stored under its own key, separate from FUEL_CODE_SITE_DETAILS, so the two stored sites can
     * differ.
     */
    fun getFuelSiteForCodeGenerated(): FuelSite? {
        val site = sharedPreferences.getString(FUEL_CODE_SITE_GENERATED, "") ?: ""
        return Gson().fromJson(site, FuelSite::class.java)
    }

    fun setFuelSiteForCodeGenerated(site: FuelSite?) =
        sharedPreferences.edit().putString(FUEL_CODE_SITE_GENERATED, Gson().toJson(site)).apply()


    /**
     * The type is inferred as String from the Elvis fallback. This single entry under IV is
     * separate from the per-key "IV_" entries that setEncryptedValue writes.
     */
    val initializationVector
        get() = sharedPreferences.getString(IV, "") ?: ""

    /**
     * The parameter named password is the text stored under the IV key.
     */
    fun setInitializationVector(password: String) = sharedPreferences.edit().putString(IV, password).apply()

    /**
     * Looks up the IV saved for this key. With none, for example before any
     * setEncryptedCredentials or after clearAllData, it returns "{}" without calling decrypt.
     * Otherwise the stored Base64 ciphertext, the key and the Base64 IV text are passed to
     * EncryptionHelper unchanged.
     */
    private fun getUnencryptedValue(key: String, value: String): String {
        // A new helper and cryptography manager are built on every call; neither is kept in a
        // field.
        val encryptionHelper = EncryptionHelper(CryptographyManagerImpl())
        val valueIv = sharedPreferences.getString("IV_" + key, "") ?: ""
        // isNotBlank also treats an IV made only of whitespace as missing.
        return if (valueIv.isNotBlank())
            encryptionHelper.decrypt(value, key, valueIv)
        else
            "{}"
    }

    /**
     * Encrypts the value, saves the IV as Base64 under "IV_" plus the key in its own edit, and
     * returns the Base64 ciphertext for the caller to store. Because these are two separate
     * applies, the IV entry is queued before the ciphertext.
     */
    private fun setEncryptedValue(key: String, value: String): String {
        val encryptionHelper = EncryptionHelper(CryptographyManagerImpl())
        val encryptedValueData = encryptionHelper.encrypt(value, key)
        // Base64.DEFAULT pads the output and breaks long output into lines, so decoding has to
        // accept that format.
        sharedPreferences.edit().putString("IV_" + key, Base64.encodeToString(encryptedValueData.initializationVector, Base64.DEFAULT)).apply()
        return Base64.encodeToString(encryptedValueData.ciphertext, Base64.DEFAULT)
    }

    fun getNewPaymentAdded(): Boolean =
        sharedPreferences.getBoolean(NEW_PAYMENT_METHOD, false) ?: false

    fun setNewPaymentAdded(hasMethod: Boolean) =
        sharedPreferences.edit().putBoolean(NEW_PAYMENT_METHOD, hasMethod).apply()

    /**
     * Computed on every access; the parsed list is not cached.
     */
    val fuelTypesList: FuelTypeList?
        get() = getFuelTypeJson()

    fun setFuelTypesList(fueltype: FuelTypeList?) =
        sharedPreferences.edit().putString(FUEL_TYPE_KEY, Gson().toJson(fueltype)).apply()


    /**
     * Falls back to the bundled fueltypes raw resource only while the key is absent. After
     * setFuelTypesList(null) the key holds the text "null", so this returns null instead of the
     * bundled list.
     */
    private fun getFuelTypeJson(): FuelTypeList? {
        val jsonObject: FuelTypeList?
        if (sharedPreferences.getString(FUEL_TYPE_KEY, null) == null) {
            // Nothing is written back after reading the bundled file, so it is read and parsed
            // again on each access until setFuelTypesList stores a list.
            val inputStream = context.resources.openRawResource(R.raw.fueltypes)
            val json: String? = UtilityMethods.convertFileToJSON(inputStream)
            jsonObject = Gson().fromJson(json, FuelTypeList::class.java)
        } else {
            // The key is known to exist here; the Elvis fallback only satisfies the nullable
            // getString type.
            val site = sharedPreferences.getString(FUEL_TYPE_KEY, null) ?: ""
            jsonObject = Gson().fromJson(site, FuelTypeList::class.java)
        }
        return jsonObject
    }


    /**
     * Returns the stored text, or the encoded default from getProgressBarJson when nothing is
     * stored.
     */
    fun getLoyaltyPorgressBarPoints(): String? {
        return getProgressBarJson()
    }

    fun setLoyaltyPorgressBarPoints(_loyaltyPorgressBarPoints: String?) {
        sharedPreferences.edit()
            .putString(LOYALTY_PROGRESSBAR_POINTS, _loyaltyPorgressBarPoints)
            .apply()
    }

    /**
     * With nothing stored, returns a built-in JSON of five default thresholds encoded with
     * java.util.Base64, which adds no line breaks. A stored value is returned exactly as it was
     * set.
     */
    private fun getProgressBarJson(): String? {
        if (sharedPreferences.getString(LOYALTY_PROGRESSBAR_POINTS, null) == null) {
            return java.util.Base64.getEncoder().encodeToString("{\"default_bullets\":[150,250,400,750,1250]}".toByteArray())
        } else {
            return sharedPreferences.getString(LOYALTY_PROGRESSBAR_POINTS, null)
        }
    }

    /**
     * Both route filter flags default to false.
     */
    var filterBorderCrossing: Boolean
        get() = sharedPreferences.getBoolean(FILTER_BORDER_CROSSING, false)
        set(filter) = sharedPreferences.edit().putBoolean(FILTER_BORDER_CROSSING, filter).apply()


    var filterDiscourageTolls: Boolean
        get() = sharedPreferences.getBoolean(FILTER_DISCOURAGE_TOLLS, false)
        set(filter) = sharedPreferences.edit().putBoolean(FILTER_DISCOURAGE_TOLLS, filter).apply()

    /**
     * "Truck" is returned only while the key is missing. Setting null removes the key, so the next
     * read returns that default again.
     */
    var filterVehicleType: String?
        get() = sharedPreferences.getString(
            FILTER_VEHICLE_TYPE,
            "Truck"
        )
        set(filter) = sharedPreferences.edit().putString(FILTER_VEHICLE_TYPE, filter).apply()

    /**
     * Defaults to "None" when unset, as the truck configuration filter does; the class override
     * filter defaults to "No class overrides".
     */
    var filterHazmatType: String?
        get() = sharedPreferences.getString(
            FILTER_HAZMAT_TYPE,
            "None"
        )
        set(filter) = sharedPreferences.edit().putString(FILTER_HAZMAT_TYPE, filter).apply()

    var filterClassOverride: String?
        get() = sharedPreferences.getString(
            FILTER_CLASS_OVERRIDE,
            "No class overrides"
        )
        set(filter) = sharedPreferences.edit().putString(FILTER_CLASS_OVERRIDE, filter).apply()

    var filterTruckConfiguration: String?
        get() = sharedPreferences.getString(
            FILTER_TRUCK_CONFIGURATION,
            "None"
        )
        set(filter) = sharedPreferences.edit().putString(FILTER_TRUCK_CONFIGURATION, filter).apply()

    /**
     * Generic Long read for any key, with -1 meaning absent. A found value is written back
     * unchanged. A stored -1 reads the same as a missing entry.
     */
    fun getLongPreference(key: String): Long {
        val value = sharedPreferences.getLong(key, -1)
        if (-1L != value) {
            setLongPreference(key, value)
        }
        return value
    }

    fun setLongPreference(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    /**
     * Typed as Int?, but getInt always returns a number: 500 when unset.
     */
    val referralPoints: Int?
        get() = sharedPreferences.getInt(REFERRAL_POINTS, 500)

    /**
     * A null argument is ignored and the last stored value stays, so null does not bring back the
     * 500 default.
     */
    fun setReferralPoints(filter: Int?) {
        if (filter != null) {
            sharedPreferences.edit().putInt(REFERRAL_POINTS, filter).apply()
        }
    }

    fun getCurrentLoyaltyMonth(): String? =
        sharedPreferences.getString(CURRENT_LOYALTY_MONTH, null)

    /**
     * Ignores null, as setNextMonthTier and setInviteCode do. setReferrerCode, by contrast,
     * removes its entry on null.
     */
    fun setCurrentLoyaltyMonth(currentMonth: String?) {
        if (currentMonth != null) {
            sharedPreferences.edit().putString(CURRENT_LOYALTY_MONTH, currentMonth).apply()
        }
    }

    fun getNextMonthTier(): String? =
        sharedPreferences.getString(NEXT_MONTH_TIER, null)

    fun setNextMonthTier(nextMonthTier: String?) {
        if (nextMonthTier != null) {
            sharedPreferences.edit().putString(NEXT_MONTH_TIER, nextMonthTier).apply()
        }
    }

    /**
     * Returns 0 when unset. setLastInvoiceId stores null as 0, so a null write and a never-set
     * value read the same.
     */
    fun getLastInvoiceId(): Int? {
        return sharedPreferences.getInt(LAST_INVOICE, 0)
    }

    fun setLastInvoiceId(filter: Int?) =
        sharedPreferences.edit().putInt(LAST_INVOICE, filter ?: 0).apply()

    fun getTransactionCount(): Int? {
        return sharedPreferences.getInt(TRANSACTION_COUNT, 0)
    }

    /**
     * A null count is stored as 0.
     */
    fun setTransactionCount(count: Int?) =
        sharedPreferences.edit().putInt(TRANSACTION_COUNT, count ?: 0).apply()

    /**
     * Defaults to false until setToolTipDisplayed(true) is called.
     */
    val isToolTipDisplayed: Boolean
        get() = sharedPreferences.getBoolean(TOOLTIP_DISPLAYED, false)

    fun setToolTipDisplayed(filter: Boolean) =
        sharedPreferences.edit().putBoolean(TOOLTIP_DISPLAYED, filter).apply()


    /**
     * Defaults to false when unset.
     */
    fun isIntroModelDisplayed(): Boolean =
        sharedPreferences.getBoolean(INTRO_MODEL_DISPLAYED, false)

    fun setIntroModelDisplayed(filter: Boolean) =
        sharedPreferences.edit().putBoolean(INTRO_MODEL_DISPLAYED, filter).apply()

    /**
     * Returns -1 when no transaction id has been stored.
     */
    fun getMostRecentlyViewedTransactionID(): Int {
        return sharedPreferences.getInt(MOST_RECENTLY_VIEWED_TRANSACTION_ID, -1)
    }

    fun setMostRecentlyViewedTransactionID(transactionId: Int) =
        sharedPreferences.edit().putInt(MOST_RECENTLY_VIEWED_TRANSACTION_ID, transactionId).apply()

    val checkSFAfterNewPayment: Boolean
        get() = sharedPreferences.getBoolean(CHECK_SF_NEW_PAYMENT, false) ?: false

    fun setCheckSFAfterNewPayment(hasMethod: Boolean) =
        sharedPreferences.edit().putBoolean(CHECK_SF_NEW_PAYMENT, hasMethod).apply()

    fun getHaveAskedForNotificationPermission() =
        sharedPreferences.getBoolean(HAVE_ASKED_FOR_NOTIFICATION_PERMISSION, false)

    fun setHaveAskedForNotificationPermission(newValue: Boolean) {
        sharedPreferences.edit().putBoolean(HAVE_ASKED_FOR_NOTIFICATION_PERMISSION, newValue)
            .apply()
    }

    /**
     * A null argument removes the stored code, as sign-out does.
     */
    fun setReferrerCode(referrerCode: String?) =
        sharedPreferences.edit().putString(REFERRER_CODE, referrerCode).apply()
    /**
     * Null when no code is stored, including after logOut.
     */
    val referrerCode: String? get() = sharedPreferences.getString(REFERRER_CODE, null)

    fun setInviteCode(inviteCode: String?) {
        if (inviteCode != null) {
            sharedPreferences.edit().putString(INVITE_CODE, inviteCode).apply()
        }
    }
    /**
     * Null when unset. setInviteCode ignores null and logOut does not touch this entry, so
     * clearAllData is the only call here that removes it.
     */
    fun getInviteCode(): String? = sharedPreferences.getString(INVITE_CODE, null)

    fun setKeepMeLoggedIn(checkBoxValue: Boolean) =
        sharedPreferences.edit().putBoolean(KEEP_ME_LOGGED_IN, checkBoxValue).apply()

    /**
     * Defaults to false; logOut writes false.
     */
    val keepMeLoggedIn: Boolean
        get() = sharedPreferences.getBoolean(KEEP_ME_LOGGED_IN, false)

    fun setPreAuthPromptEnabled(show: Boolean) {
        sharedPreferences.edit().putBoolean(PRE_AUTH_PROMPT_ENABLED, show).apply()
    }

    /**
     * Defaults to true until false is stored.
     */
    fun getPreAuthPromptEnabled(): Boolean {
        return sharedPreferences.getBoolean(PRE_AUTH_PROMPT_ENABLED, true)
    }

    /**
     * Removes every entry in the file, including the IV entries, the crash id and device data. It
     * does not change the loggedOut flow.
     */
    fun clearAllData() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Resets the flow to false so that a later logOut emits true again.
     */
    fun updateLoggedOutFlag(){
        _loggedOut.value = false
    }
    /**
     * Returns -1 when no custom amount has been stored.
     */
    var customGallonsAmount: Int
        get() = sharedPreferences.getInt(CUSTOM_GALLONS_AMOUNT, -1)
        set(gallons) = sharedPreferences.edit().putInt(CUSTOM_GALLONS_AMOUNT, gallons).apply()

    /**
     * Defaults to index 1 when nothing has been stored.
     */
    var lastGallonsAmountIndex: Int
        get() = sharedPreferences.getInt(LAST_GALLONS_AMOUNT_INDEX, 1)
        set(gIndex) = sharedPreferences.edit().putInt(LAST_GALLONS_AMOUNT_INDEX, gIndex).apply()

    companion object {

        // Each string below is a persisted entry name. Changing one leaves any data under the old
        // name unreachable.
        const val ACCESS_TOKEN_EXPIRE_TIMEOUT = "auth_access_token_expiry_timeout"
        const val FCM_DEVICE_TOKEN = "FCM_DEVICE_TOKEN"
        const val AUTH_ACCESS_TOKEN_EXPIRES = "auth_access_token_expires"
        const val AUTH_ACCESS_TOKEN = "auth_access_token_key"
        const val USER_ACCESS_TOKEN = "user_access_token_key"
        const val AUTH_REFRESH_TOKEN = "auth_refresh_token_key"
        const val DEVICE_ID_KEY = "device_id_key"
        const val APP_VERSION_KEY = "app_version_key"
        const val ANDROID_VERSION_KEY = "android_version_key"
        const val MODEL_NAME_KEY = "model_name_key"
        const val USER_ID = "user_id"
        const val USER_OBJECT = "user_object_key"
        const val CARRIER_ID = "carrier_id"
        const val USER_EMAIL = "user_email"
        const val USER_PHONE_NUMBER = "user_phonenumber"
        const val CUSTOMER_SUPPORT_NUMBER = "customer_support_number"
        const val CUSTOMER_SUPPORT_EMAIL = "customer_support_email"
        const val WEBSOCKET_FOR_PAYMENT_METHOD = "WEBSOCKET_FOR_PAYMENT_METHOD"
        const val INVITE_FRIEND_ENABLED = "INVITE_FRIEND_ENABLED"
        const val MINIMUM_APP_VERSION = "MINIMUM_APP_VERSION"
        const val GLOBAL_CAN_REGISTER = "GLOBAL_CAN_REGISTER"
        const val GLOBAL_CAN_ADD_PAYMENT = "GLOBAL_CAN_ADD_PAYMENT"
        const val GLOBAL_THREAT_MATRIX_ENABLED = "GLOBAL_THREAT_MATRIX_ENABLED"
        const val GLOBAL_TMX_LOGIN_ENABLED = "GLOBAL_TMX_LOGIN_ENABLED"
        const val USE_FISERV = "USE_FISERV"
        const val HIDE_FISERV_CARD = "HIDE_FISERV_CARD"
        const val USE_IFRAME_FOR_FIRST_MILE = "USE_IFRAME_FOR_FIRST_MILE"
        const val PHONE_NUMBER_FIELD_ENABLED = "PHONE_NUMBER_FIELD_ENABLED"
        const val ENABLE_SURVEYS = "ENABLE_SURVEYS"
        const val SKIP_VALUE_PROP = "SKIP_VALUE_PROP"
        const val BENEFITS_SCREENS_DISPLAYED = "BENEFITS_SCREENS_DISPLAYED"
        const val HAS_PAYMENT_METHOD = "HAS_PAYMENT_METHOD"
        const val CRASH_USER_ID = "CRASH_USER_ID"
        const val SIMULATE_UNAUTH = "SIMULATE_UNAUTH"

        const val OKTA_TOKEN_DATE = "OKTA_TOKEN_DATE"

        const val NOTIFICATION_ON = "notification_on_off"
        const val FIRST_LOGIN = "first_login"
        // Private. Besides being the entry name, it is the key given to EncryptionHelper and forms
        // the "IV_" entry name for the credentials.
        private const val ENCRYPTED_PASSWORD = "ENCRYPTED_PASSWORD"
        const val FUEL_CODE_SITE_DETAILS = "fuel_code_site_details"
        const val FUEL_CODE_SITE_GENERATED = "fuel_code_site_generated"
        const val FUEL_CODE = "fuel_code"
        const val FUEL_CODE_EXPIRY = "fuel_code_expiry"
        const val FUEL_CODE_LOCATION_ID = "fuel_code_location_id"
        // Private; only initializationVector and setInitializationVector use it.
        private const val IV = "INITIALIZATION_VECTOR"
        const val BIOMETRICS_ENABLED = "biometrics_enabled"
        const val NEW_PAYMENT_METHOD = "NEW_PAYMENT_METHOD"
        const val FUEL_TYPE_KEY = "fuel_type_key"
        const val LOYALTY_PROGRESSBAR_POINTS = "loyalty_progress_points"
        const val AVAILABLE_FACTORS = "available_factors"
        const val FILTER_BORDER_CROSSING = "FILTER_BORDER_CROSSING"
        const val FILTER_DISCOURAGE_TOLLS = "FILTER_DISCOURAGE_TOLLS"
        const val FILTER_VEHICLE_TYPE = "FILTER_VEHICLE_TYPE"
        const val FILTER_HAZMAT_TYPE = "FILTER_HAZMAT_TYPE"
        const val FILTER_CLASS_OVERRIDE = "FILTER_CLASS_OVERRIDE"
        const val FILTER_TRUCK_CONFIGURATION = "FILTER_TRUCK_CONFIGURATION"
        const val INIT_PAYMENT_DEST = "initial_payment_destination"
        const val REFERRAL_POINTS = "REFERRAL_POINTS"
        const val CURRENT_LOYALTY_MONTH = "CURRENT_LOYALTY_MONTH"
        const val NEXT_MONTH_TIER = "NEXT_MONTH_TIER"
        const val TRANSACTION_COUNT = "transaction_count"
        const val LAST_INVOICE = "last_invoice_id"
        const val TOOLTIP_DISPLAYED = "TOOLTIP_DISPLAYED"
        const val INTRO_MODEL_DISPLAYED = "INTRO_MODEL_DISPLAYED"
        const val MOST_RECENTLY_VIEWED_TRANSACTION_ID = "MOST_RECENTLY_VIEWED_TRANSACTION_ID"
        const val DEFAULT_PAYMENT_METHOD = "default_payment_method_key"
        const val PAYMENT_METHOD_COUNT = "payment_method_count_key"
        const val CHECK_SF_NEW_PAYMENT= "CHECK_SF_NEW_PAYMENT"
        const val HAVE_ASKED_FOR_NOTIFICATION_PERMISSION = "have_asked_for_notification_permission"

        // Name of the single encrypted file behind every accessor above.
        const val SHARED_PREFERENCES_NAME = "backoff_preferences"

        const val REFERRER_CODE= "REFERRER_CODE"
        const val INVITE_CODE= "invite_code"
        const val SALESFORCE_LEAD_ID = "salesforce_lead_id"

        const val CUSTOM_GALLONS_AMOUNT = "CUSTOM_GALLONS_AMOUNT"
        const val LAST_GALLONS_AMOUNT_INDEX = "LAST_GALLONS_AMOUNT_INDEX"
        const val KEEP_ME_LOGGED_IN = "keep_me_logged_in_enabled"
        const val PRE_AUTH_PROMPT_ENABLED = "pre_auth_prompt_enabled"
        const val HAS_BEEN_PROMPTED_PAYMENT = "HAS_BEEN_PROMPTED_PAYMENT_KEY"
        const val CREDENTIALS = "CREDENTIALS"



        // Serializes any value with a new Gson instance; a null value becomes the text "null".
        fun <T> modelToJson(json: T): String {
            return Gson().toJson(json)
        }

        // reified lets T::class.java be read at the call site. For a generic type such as a list,
        // only the raw class reaches Gson, so the elements are not converted to the element type.
        inline fun <reified T> modelFromJson(json: String): T {
            val gson = Gson()
            return gson.fromJson(json, T::class.java)
        }
    }
}
