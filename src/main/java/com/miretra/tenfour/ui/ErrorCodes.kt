package com.miretra.tenfour.ui

/**
 * Holds error identifiers and message strings; most are full English sentences, so any match
 * depends on exact text and case.
 */
object ErrorCodes {
    const val COMMON_PASSWORD_ERROR = "PW_ERROR_COMMON"
    const val COMMON_PASSWORD = "New password is commonly used"
    const val DUPLICATE_PHONE = "Phone number already exists"
    const val USER_EXISTS = "Duplicate User"
    const val VALIDATION_ERROR = "VALIDATION ERROR"
    const val INVALID_REFERRAL_CODE = "Referral code not valid"
}
