package com.miretra.tenfour.base

/**
 * eventName is the string reported to analytics, so changing it starts a new event series, while
 * renaming a constant does not. Names come in several styles, and each must stay exactly as is.
 */
enum class AnalyticsEvent(val eventName: String) {
    ADDED_PAYMENT_METHOD(eventName = "addedPaymentMethod"),
    ACTIVE_FUEL_CODE(eventName = "activeFuelCode"),
    LOCATION_ON(eventName = "locationOn"),
    LOCATION_OFF(eventName = "locationOff"),
    DECLINE_PAYMENT_METHOD("declined_payment_method"),
    GET_STARTED_NOW_CLICK("get_started_now"),
    ACCEPT_TERMS_CONDITION("terms_and_conditions"),
    CREATE_ACCOUNT_CLICK("create_free_account"),
    ACCOUNT_CREATED_CONTINUE_CLICK("your_account_has_been_created_continue_button"),
    MFA_VERIFY_BUTTON_CLICK("enter_6_digit_code_verify_button"),
    MFA_RESEND_BUTTON_CLICK("enter_6_digit_code_resend_code_button"),
    SETUP_PAYMENT_LATER_CLICK("set_up_payment_not_now_button"),
    ADD_PAYMENT_SUBMIT("add_payment_method_submit_button"),
    FIND_FUEL_TAB_CLICK("find_fuel"),
    /**
     * These names follow "10-4 | Android | screen | control". The screen segment is what keeps
     * this value distinct from INVITE_A_FRIEND_BUTTON_CLICK, which is the same button on More.
     */
    INVITE_FRIEND_BUTTON_CLICK("10-4 | Android | Dashboard | Invite a friend button"),
    VIEW_ALL_RECENT_TRANSACTION_BUTTON("10-4 | Android | Dashboard | View all recent transactions button"),
    SEARCH_NEARBY_BUTTON_CLICK("10-4 | Android | Find Fuel | Search nearby button"),
    SHARE_CODE_BUTTON_CLICK("10-4 | Android | Invite a friend | Share code"),
    CALL_US_BUTTON_CLICK("10-4 | Android | More | Call Us button"),
    EMAIL_US_BUTTON("10-4 | Android | More | Email Us button"),
    FINGERPRINT_TOGGLE_BUTTON("10-4 | Android | More | Fingerprint toggle"),
    FAQS_BUTTON_CLICK("10-4 | Android | More | FAQs button"),
    HOW_IT_WORKS_BUTTON_CLICK("10-4 | Android | More | How it works button"),
    INVITE_A_FRIEND_BUTTON_CLICK("10-4 | Android | More | Invite a friend button"),
    PAYMENT_METHODS_BUTTON_CLICK("10-4 | Android | More | Payment methods button"),
    REWARDS_BUTTON_CLICK("10-4 | Android | More | Rewards button"),
    ADD_PAYMENT_METHOD_BUTTON_CLICK("10-4 | Android | Payment methods | Add payment method button"),
    CANCEL_ROUTE_BUTTON_CLICK("10-4 | Android | Plan a route | Cancel route button"),
    CHOOSE_DESTINATION_SEARCH_BOX_CLICK("10-4 | Android | Plan a route | Choose destination search box"),
    CHOOSE_START_SEARCH_BOX_CLICK("10-4 | Android | Plan a route | Choose start search box"),
    GEAR_ICON_BUTTON_CLICK("10-4 | Android | Plan a route | gear icon button"),
    SEARCH_ROUTE_BUTTON_CLICK("10-4 | Android | Plan a route | Search route button"),
    RECIPIENT_EMAIL_TEXT_BOX_CLICK("10-4 | Android | Send invite | Recipient email text box"),
    SEND_INVITE_BUTTON_CLICK("10-4 | Android | Send invite | Send invite button"),
    ACCEPT_BUTTON_CLICK("10-4 | Android | Terms & Conditions | Accept button"),
    FIND_FUEL_BUTTON_CLICK("10-4 | Android | Transactions | Find Fuel button"),
    FEEDBACK_CLICK("10-4 | Android | More | Feedback"),
    TRANSACTION_COMPLETED("transaction_completed"),
    JOIN_WAIT_LIST_USER_DATA("Waitlist_Form_Submission"),
    JOIN_WAIT_LIST_CONFIRMATION_DONE_CLICK("waitlist_joined_done_click"),
    WELCOME_SCREEN_LOGIN_CLICK("welcome_log_in"),
    BENEFIT_SCREEN_PAGE_VIEW("benefit_screen_page_view"),
    BENEFIT_SCREEN_NEXT_CLICK("benefit_screen_next_button"),
    BENEFIT_SCREEN_SKIP_CLICK("benefit_screen_skip_button"),
    GATE_EXP_PAGE_VIEWED("gate_experience_page_view"),
    GATE_EXP_LOGIN_BUTTON_TAPPED("gate_experience_log_in_button"),
    GATE_EXP_CREATE_ACCOUNT_BUTTON_TAPPED("gate_experience_create_account_button"),
    GATE_EXP_CLOSE_BUTTON_TAPPED("gate_experience_close_button"),
    VERIFY_PHONE_PAGE_VIEWED("verify_phone_page_view"),
    VERIFY_PHONE_CONTINUE_TAPPED("verify_phone_continue_button"),
    MFA_ENROLL_PAGE_VIEW("mfa_enroll_page_view"),
    MFA_ENROLL_CONTINUE_CLICK("mfa_enroll_continue_button"),
    ADD_CARD_SUBMITTED("add_card_submitted"),
    TMX_CONFIGURE_FAILED("tmx_configure_failed");
}
