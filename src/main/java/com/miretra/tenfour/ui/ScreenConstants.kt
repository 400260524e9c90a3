/*
 * Collects the string names of screens, grouped by flow under comments, with a few keys and
 * numeric settings that are not screens. Values mix underscore and hyphen styles, so refer to them
 * through their constants rather than retyping them. No two string values repeat, so each name
 * points to only one constant.
 */
package com.miretra.tenfour.ui

object ScreenConstants {
    // Launch
    const val SPLASH_SCREEN = "splash"
    const val MFA_CODE_PAYMENT_SETUP_SCREEN = "maf_code_payment_setup_screen"
    const val MFA_CODE_ENTRY_SCREEN = "mfa_code_entry"
    const val LOGIN_CODE_ENTRY_SCREEN = "login_code_entry"
    const val LOGIN_PAYMENT_ENTRY_SCREEN = "login_payment_entry"
    const val LOGIN_SCREEN = "login"
    /**
     * The value is temp_screen, without the login prefix its neighbours carry.
     */
    const val LOGIN_TEMP_SCREEN = "temp_screen"

    // Sign Up
    const val PAYMENT_ADDED = "payment_added"
    const val WELCOME_SCREEN = "welcome"
    const val MFA_ENROLLMENT_SCREEN = "mfa_enrollment"
    const val MFA_PHONE_NUMBER_ENTRY_SCREEN = "mfa_phone_no_entry"
    /**
     * Hyphenated values in this group differ from the underscore style elsewhere; copy them
     * exactly.
     */
    const val CREATE_ACCOUNT_SCREEN = "create-account"
    const val CREATE_ACCOUNT_SUCCESS_SCREEN = "create-account-success"
    const val CREATE_NOTIFICATION_ENABLE_SCREEN = "create-notification-enable"
    const val CREATE_ACCOUNT_ADD_PAYMENT_SCREEN = "create-accoount-add-payment"

    // Bottom Nav
    const val BOTTOM_NAV_SCREEN = "bottom_nav_screen"
    const val ACCOUNT_DETAILS_SCREEN = "account_details_screen"
    const val ADD_PAYMENT_METHOD_SCREEN = "add_payment_method_screen"
    const val ADD_PAYMENT_METHOD_FIRSTMILE_SCREEN = "add_payment_method_firstmile_screen"
    /**
     * Split over two lines only for length; the value is one string.
     */
    const val ADD_PAYMENT_METHOD_FIRSTMILE_SUCCESS_SCREEN =
        "add_payment_method_firstmile_success_screen"
    const val ADD_PAYMENT_METHOD_FIRSTMILE_FAILURE_SCREEN =
        "add_payment_method_firstmile_failure_screen"
    const val MANAGE_PAYMENT_METHOD_SCREEN = "manage_payment_method_screen"
    const val MANAGE_PAYMENT_METHOD_LIST_SCREEN = "manage_payment_method_list_screen"
    const val MANAGE_PAYMENT_METHOD_INIT_SCREEN = "manage_payment_method_init_screen"
    const val PAY_AT_PUMP = "pay_at_pump"
    const val INVITE_FRIEND_SCREEN = "invite_friend_screen"
    const val INVITE_FRIEND_SHARE_DEAL = "invite_friend_share_deal"
    const val MFA_PATH_SIGN_UP = "mfa_path_signup"
    const val RESET_PASSWORD_SCREEN = "reset_password_screen"
    const val RESET_PASSWORD_SUCCESS_SCREEN = "reset_password_success_screen"
    const val JOIN_WAIT_LIST_SCREEN = "wait_list_form_screen"
    const val JOIN_WAIT_LIST_CONFIRMATION_SCREEN = "wait_list_confirmation_screen"

    // Make Payment Route Search
    const val ROUTE_SEARCH_SCREEN = "route_search_screen"
    /**
     * Despite its name this is a String, not a size, and like NTH_POINT it ends in _android.
     */
    const val ROUTE_SEARCH_BATCH_SIZE = "route_search_batch_size_android"
    const val INIT_ROUTE_SCREEN = "init_route_screen"
    const val ADD_STOP_SCREEN = "add_stop"

    // More
    const val MORE_SCREEN = "more"
    const val SHOW_PAYMENT_METHODS_SCREEN = "show_payment_methods_screen"
    const val FUEL_CODE_SCREEN = "fuel_code_screen"
    const val ROUTE_SETTINGS_SCREEN = "route_settings"
    const val LOYALTY_REWARDS_DETAILS_SCREEN = "loyalty_rewards_details_screen"
    const val CREATE_DRIVER_PROFILE_SCREEN = "create_driver_profile_screen"
    const val CREATE_DRIVER_PROFILE_VEHICLE_SCREEN = "create_driver_profile_vehicle_screen"
    const val PRIVACY_POLICY_SCREEN = "privacy_policy_screen"
    const val MORE_PAYMENT_TRANSITION_SCREEN = "more_payment_transition_screen"

    // Remote Config
    const val NTH_POINT = "nth_point_tuner_android"

    /**
     * A string name, not a screen, even though it sits in this object.
     */
    const val ENTER_FROM_SPLASH = "enter_from_splash"

    /**
     * An Int count of 10, not a route string.
     */
    const val DASHBOARD_MAX_DISPLAY_TRANSACTIONS = 10

    /**
     * Written with the L suffix so both intervals are Long, not Int.
     */
    const val REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL = 3600L
    const val REMOTE_CONFIG_FETCH_INTERVAL = 1L
}
