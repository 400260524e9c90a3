/*
 * Routes app analytics to three back ends at once: Pendo, Firebase Analytics and Facebook app
 * events. Firebase Crashlytics also receives device and build keys for crash reports. Startup
 * calls initPendoSDK and initFacebookLogger, then startPendoSession ties Pendo, Firebase and
 * Crashlytics to the device id; updatePendoVisitorData and setLeadId later refresh visitor
 * attributes. Every public send method builds a string-to-string parameter map and hands it to the
 * private sendAnalytics, which fans the event out in a fixed order. Each of those calls is wrapped
 * in a try/catch, so a failing back end does not reach the caller.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.miretra.tenfour.datamodel.response.user.UserDetails
import sdk.pendo.io.Pendo

/**
 * Holds one piece of process-wide state, the Facebook logger. Pendo, Firebase and Crashlytics are
 * reached through their own singletons on each call.
 */
object AnalyticsManager {

    val TAG = "PENDOAnalyticsManager"
    /**
     * Crashlytics custom key under which startPendoSession stores the device id.
     */
    val DEVICE_INSTANCE_ID = "DEVICE_INSTANCE_ID"
    /**
     * Set only by initFacebookLogger, and sendAnalytics reads it on every event. A send before
     * that call throws UninitializedPropertyAccessException from the lateinit, and the senders'
     * catch blocks absorb it after Pendo and Firebase have already logged the event.
     */
    private lateinit var appEventsLogger: AppEventsLogger

    /**
     * Configures Pendo with one extra option flag and with debug mode off. It then stamps
     * Crashlytics with this app's package name, version name and long version code, read from
     * PackageManager, so crash reports carry the build even before a session starts.
     */
    fun initPendoSDK(context: Context) {
        val appDataMap = mutableMapOf<String, Any>()
        appDataMap["jetpackComposeDesignPartner"] = true
        val options = Pendo.PendoOptions.Builder()
            .setAdditionalOptions(appDataMap)
            .build()

        val key = "YOUR_PENDO_APP_KEY"
        Pendo.setup(context, key, options, null)
        Pendo.setDebugMode(false)

        // Flags 0 requests no extra package data; only the name and version fields are read below.
        val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        FirebaseCrashlytics.getInstance().setCustomKey("PACKAGE_NAME", info.packageName)
        FirebaseCrashlytics.getInstance().setCustomKey("VERSION_NAME", info.versionName)
        FirebaseCrashlytics.getInstance().setCustomKey("VERSION_CODE", info.longVersionCode)
        FirebaseCrashlytics.getInstance().setCustomKey("IS_DEBUGGABLE", false)
    }

    /**
     * Must run before the first send call, since sendAnalytics depends on the logger it creates.
     */
    fun initFacebookLogger(context: Context) {
        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    /**
     * Both branches pass an empty account id, so Pendo sessions are keyed by the device id alone,
     * and visitor attributes are attached only when a profile is known. The same device id also
     * becomes the Firebase user id and a Crashlytics key, so records in the three tools can be
     * joined on it.
     */
    fun startPendoSession(deviceID: String, visitorData: UserDetails?) {
        if (visitorData == null) {
            Pendo.startSession(deviceID, "", null, null)
        } else {
            Pendo.startSession(deviceID, "", getVisitorData(visitorData), null)
        }
        Firebase.analytics.setUserId(deviceID)
        FirebaseCrashlytics.getInstance().setCustomKey(DEVICE_INSTANCE_ID, deviceID)
        FirebaseCrashlytics.getInstance().setCustomKey("IS_DEBUGGABLE", false)
    }

    /**
     * Fans one event out in a fixed order. Pendo gets the raw event name and map, Firebase gets
     * the name rewritten by getFirebaseName with the map copied into a Bundle of string extras,
     * and Facebook gets the raw name only, without parameters. A null map yields a null Bundle,
     * not an empty one. An exception from an earlier back end skips the later ones and propagates
     * to the public caller.
     */
    private fun sendAnalytics(event: AnalyticsEvent, parameter: Map<String, String>? = null) {
        Pendo.track(event.eventName, parameter)
        val bundle = if (parameter != null) Bundle().apply {
            parameter.forEach { putString(it.key, it.value) }
        } else null
        Firebase.analytics.logEvent(getFirebaseName(event.eventName), bundle)
        appEventsLogger.logEvent(event.eventName)
    }

    /**
     * Records a non-fatal exception in Crashlytics only. It bypasses sendAnalytics, so Pendo,
     * Firebase Analytics and Facebook never see it.
     */
    fun logException(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Does nothing for a null profile. Otherwise it pushes the full visitor map to Pendo and sets
     * two Firebase user properties. leadId is read from that map, so a missing Salesforce lead id
     * is written as an empty string rather than left unset.
     */
    fun updatePendoVisitorData(userprofile: UserDetails?) {
        userprofile?.run {

            val visitorMap = getVisitorData(this)
            Pendo.setVisitorData(visitorMap)

            // this.id is passed without the empty-string default that the visitor map applies to
            // its Account entry.
            Firebase.analytics.setUserProperty("USER_PROFLE_ID", this.id)
            Firebase.analytics.setUserProperty("leadId", visitorMap["SalesforceLeadID"])
        }
    }

    /**
     * Writes the same leadId property that updatePendoVisitorData writes, so whichever call runs
     * last wins.
     */
    fun setLeadId(id: String) {
        Firebase.analytics.setUserProperty("leadId", id)
    }

    /**
     * Always yields the six base keys, each defaulting to an empty string when its source is null,
     * so Pendo never receives null values. CarrierID and SalesForceContactID are added only when
     * userMeta has a non-null, non-empty salesforceContactIds list whose first element is
     * non-null. Example: a profile with userMeta null gives exactly six entries, with
     * SalesforceLeadID set to an empty string.
     */
    private fun getVisitorData(userprofile: UserDetails): Map<String, String> {
        return mutableMapOf(
            "FirstName" to (userprofile.firstName ?: ""),
            "LastName" to (userprofile.lastName ?: ""),
            "Email" to (userprofile.email ?: ""),
            "CellPhone" to (userprofile.cellNumber ?: ""),
            "Account" to (userprofile.id ?: ""),
            "SalesforceLeadID" to (userprofile.userMeta?.salesforceLeadId ?: "")
        ).apply {
            // takeIf yields null when userMeta is null or the contact list is null or empty. run
            // then sees a null receiver, and the safe calls below skip both puts.
            userprofile.userMeta?.takeIf {
                it.salesforceContactIds != null &&
                        it.salesforceContactIds.size > 0
            }.run {
                // Only the first contact entry is used; later entries never reach the map.
                this?.salesforceContactIds?.get(0)?.let {
                    put("CarrierID", it.carrierId ?: "")
                    put("SalesForceContactID", it.salesforceContactId ?: "")
                }
            }
        }
    }

    /**
     * cardCount defaults to 0, which is sent as the string "0".
     */
    fun sendPaymentAnalyticsData(cardCount: Int = 0) {
        try {
            sendAnalytics(
                AnalyticsEvent.ADDED_PAYMENT_METHOD,
                mutableMapOf("cards" to cardCount.toString())
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Chooses between two distinct events instead of sending one event with an on/off parameter,
     * so each state is counted separately in every back end.
     */
    fun sendLocationAnalyticsData(isLocationOn: Boolean) {
        try {
            if (isLocationOn) {
                sendAnalytics(AnalyticsEvent.LOCATION_ON)
            } else {
                sendAnalytics(AnalyticsEvent.LOCATION_OFF)
            }
        } catch (e: Exception) {
            // Printing the stack trace is the only trace of a failed send; the caller continues
            // normally.
            e.printStackTrace()
        }
    }

    /**
     * All numeric arguments become strings because every back end receives the map as string
     * pairs. For example, fuelCode 1234 and gallonSelected 10 are sent as "1234" and "10".
     */
    fun sendFuelCodeEvent(
        fuelCode: Int,
        sitename: String,
        locationID: Int,
        gallonSelected: Int
    ) {
        try {
            sendAnalytics(
                AnalyticsEvent.ACTIVE_FUEL_CODE,
                mutableMapOf(
                    "fuelCode" to fuelCode.toString(),
                    "siteName" to sitename,
                    "locationID" to locationID.toString(),
                    "gallonSelected" to gallonSelected.toString()
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendDeclinePaymentMethodEvent(errorCode: String) {
        try {
            sendAnalytics(
                AnalyticsEvent.DECLINE_PAYMENT_METHOD,
                mutableMapOf(
                    "erroCode" to errorCode
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parameterless events like this one pass no map, so Pendo gets a null property map and
     * Firebase a null Bundle.
     */
    fun sendGetStartedNowClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.GET_STARTED_NOW_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendTermsCondClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.ACCEPT_TERMS_CONDITION,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendCreateAccountClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.CREATE_ACCOUNT_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendAccountCreatedClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.ACCOUNT_CREATED_CONTINUE_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMFAVerifyClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.MFA_VERIFY_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMFAResendClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.MFA_RESEND_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendSetupPaymentLaterClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.SETUP_PAYMENT_LATER_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendAddPaymentSubmitClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.ADD_PAYMENT_SUBMIT,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendFindFuelTabClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.FIND_FUEL_TAB_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends INVITE_FRIEND_BUTTON_CLICK, a separate event from INVITE_A_FRIEND_BUTTON_CLICK sent by
     * sendInviteFriendClickEvent, so the two counts stay apart.
     */
    fun sendInviteFriendClickEventFromDashboard() {
        try {
            sendAnalytics(
            AnalyticsEvent.INVITE_FRIEND_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendViewAllRecentTransactionsClickEventFromDashboard() {
        try {
            sendAnalytics(
                AnalyticsEvent.VIEW_ALL_RECENT_TRANSACTION_BUTTON,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendSearchNearbyClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.SEARCH_NEARBY_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendShareCodeClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.SHARE_CODE_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendCallUsClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.CALL_US_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendEmailUsClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.EMAIL_US_BUTTON,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendFingerPrintToggleClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.FINGERPRINT_TOGGLE_BUTTON,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun sendFAQsClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.FAQS_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendHowItWorksClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.HOW_IT_WORKS_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Separate event constant from the dashboard invite sender above; both still go through the
     * same three back ends.
     */
    fun sendInviteFriendClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.INVITE_A_FRIEND_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendPaymentMethodsClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.PAYMENT_METHODS_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendRewardsBtnClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.REWARDS_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendAddPaymentClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.ADD_PAYMENT_METHOD_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each PlanRoute-suffixed sender maps to its own event constant and sends no parameters.
     */
    fun sendCancelRouteClickEventFromPlanRoute() {
        try {
            sendAnalytics(
                AnalyticsEvent.CANCEL_ROUTE_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendChooseDestinationClickEventFromPlanRoute() {
        try {
            sendAnalytics(
                AnalyticsEvent.CHOOSE_DESTINATION_SEARCH_BOX_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendChooseStartSearchClickEventFromPlanRoute() {
        try {
            sendAnalytics(
                AnalyticsEvent.CHOOSE_START_SEARCH_BOX_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendGearIconClickEventFromPlanRoute() {
        try {
            sendAnalytics(
                AnalyticsEvent.GEAR_ICON_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendSearchRouteClickEventFromPlanRoute() {
        try {
            sendAnalytics(
                AnalyticsEvent.SEARCH_ROUTE_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendRecipientEmailClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.RECIPIENT_EMAIL_TEXT_BOX_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendInviteClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.SEND_INVITE_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends ACCEPT_BUTTON_CLICK, which is distinct from the ACCEPT_TERMS_CONDITION event sent by
     * sendTermsCondClickEvent.
     */
    fun sendAcceptBtnClickEventFromTermsAndConditions() {
        try {
            sendAnalytics(
                AnalyticsEvent.ACCEPT_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendFindFuelClickEventFromTransaction() {
        try {
            sendAnalytics(
                AnalyticsEvent.FIND_FUEL_BUTTON_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendFeedbackClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.FEEDBACK_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes spaces first, then turns pipes and hyphens into underscores, and finally adds the
     * FB_ prefix. All other characters pass through unchanged. Example: "Card Added | Step-2"
     * becomes "CardAdded|Step-2" and then "FB_CardAdded_Step_2". Only the Firebase copy of an
     * event uses this name.
     */
    fun getFirebaseName(name:String):String {
        return "FB_" + name.replace(" ","").replace("|","_").replace("-","_")
    }

    /**
     * transactionCount is sent as its decimal string; for example, 3 becomes "3".
     */
    fun sendTransactionCompleted(transactionCount: Int) {
        try {
            sendAnalytics(
                AnalyticsEvent.TRANSACTION_COMPLETED,
                mutableMapOf("transactionCount" to transactionCount.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun sendJoinListConfirmationDoneClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.JOIN_WAIT_LIST_CONFIRMATION_DONE_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the caller's map through unchanged, so its keys become Pendo properties and Firebase
     * Bundle extras exactly as given. An empty map produces an empty Bundle rather than null.
     */
    fun sendJoinWaitListUserData(waitListMap: Map<String, String>) {
        try {
            sendAnalytics(
                AnalyticsEvent.JOIN_WAIT_LIST_USER_DATA,
                waitListMap
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendWelcomeScreenLoginClickEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.WELCOME_SCREEN_LOGIN_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * page is sent as its decimal string. The view, next and skip events all use the same page
     * key, so the three can be compared page by page.
     */
    fun sendBenefitScreenPageView(page: Int) {
        try {
            sendAnalytics(
                AnalyticsEvent.BENEFIT_SCREEN_PAGE_VIEW,
                mutableMapOf("page" to page.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendBenefitScreenNextClick(page: Int) {
        try {
            sendAnalytics(
                AnalyticsEvent.BENEFIT_SCREEN_NEXT_CLICK,
                mutableMapOf("page" to page.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendBenefitScreenSkipClick(page: Int) {
        try {
            sendAnalytics(
                AnalyticsEvent.BENEFIT_SCREEN_SKIP_CLICK,
                mutableMapOf("page" to page.toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The gate events carry no parameters; each screen action is told apart only by its event
     * constant.
     */
    fun sendGateExpPageViewed() {
        try {
            sendAnalytics(
                AnalyticsEvent.GATE_EXP_PAGE_VIEWED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendGateExpLoginButtonTapped() {
        try {
            sendAnalytics(
                AnalyticsEvent.GATE_EXP_LOGIN_BUTTON_TAPPED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendGateExpCreateAcctBtnTapped() {
        try {
            sendAnalytics(
                AnalyticsEvent.GATE_EXP_CREATE_ACCOUNT_BUTTON_TAPPED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendGateExpCloseBtnTapped() {
        try {
            sendAnalytics(
                AnalyticsEvent.GATE_EXP_CLOSE_BUTTON_TAPPED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendVerifyPhonePageViewed() {
        try {
            sendAnalytics(
                AnalyticsEvent.VERIFY_PHONE_PAGE_VIEWED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendVerifyPhoneContinueTapped() {
        try {
            sendAnalytics(
                AnalyticsEvent.VERIFY_PHONE_CONTINUE_TAPPED,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMFAEnrollPageViewEvent() {
        try {
            sendAnalytics(
                AnalyticsEvent.MFA_ENROLL_PAGE_VIEW,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun sendMFAEnrollContinueClick() {
        try {
            sendAnalytics(
                AnalyticsEvent.MFA_ENROLL_CONTINUE_CLICK,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * cardIssuer is sent as given. The 3-D Secure events below reuse the same key, so card
     * submissions and challenges can be grouped by issuer.
     */
    fun sendAddCardSubmittedAnalytics(cardIssuer: String) {
        try {
            sendAnalytics(
                AnalyticsEvent.ADD_CARD_SUBMITTED,
                mutableMapOf("cardIssuer" to cardIssuer)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 3-D Secure challenge events of the add-card flow; cardIssuer is the detected network.
     */
    fun send3DSStartEvent(cardIssuer: String) {
        try {
            sendAnalytics(AnalyticsEvent.THREE_DS_START, mutableMapOf("cardIssuer" to cardIssuer))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same cardIssuer key as send3DSStartEvent, so start and success counts can be paired
     * per issuer.
     */
    fun send3DSSuccessEvent(cardIssuer: String) {
        try {
            sendAnalytics(AnalyticsEvent.THREE_DS_SUCCESS, mutableMapOf("cardIssuer" to cardIssuer))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Failure and cancel differ only in their event constant; both take the parameter layout built
     * by send3DSErrorEvent.
     */
    fun send3DSFailedEvent(cardIssuer: String, cardinalErrorNumber: Int?, cardinalErrorDescription: String?) =
        send3DSErrorEvent(AnalyticsEvent.THREE_DS_FAILED, cardIssuer, cardinalErrorNumber, cardinalErrorDescription)

    fun send3DSCancelEvent(cardIssuer: String, cardinalErrorNumber: Int?, cardinalErrorDescription: String?) =
        send3DSErrorEvent(AnalyticsEvent.THREE_DS_CANCEL, cardIssuer, cardinalErrorNumber, cardinalErrorDescription)

    /**
     * A null error number or description becomes an empty string, so all three keys are always
     * present. For example, number 1011 with a null description sends "1011" and "".
     */
    private fun send3DSErrorEvent(
        event: AnalyticsEvent,
        cardIssuer: String,
        cardinalErrorNumber: Int?,
        cardinalErrorDescription: String?
    ) {
        try {
            sendAnalytics(
                event,
                mutableMapOf(
                    "cardIssuer" to cardIssuer,
                    "cardinalErrorNumber" to (cardinalErrorNumber?.toString() ?: ""),
                    "cardinalErrorDescription" to (cardinalErrorDescription ?: "")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sent when ThreatMetrix profiling is not set up: the init threw, or remote config has it off.
     */
    fun sendTMXConfigureFailedAnalytics(time: String, reason: String?) {
        // A null reason becomes an empty string, and time is passed exactly as the caller
        // formatted it.
        try {
            sendAnalytics(
                AnalyticsEvent.TMX_CONFIGURE_FAILED,
                mutableMapOf("time" to time, "reason" to (reason ?: ""))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
