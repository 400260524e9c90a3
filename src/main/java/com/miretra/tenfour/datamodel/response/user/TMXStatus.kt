package com.miretra.tenfour.datamodel.response.user

/**
 * Class details the possible TMXStatus options and provides a convenience function.
 */
enum class TMXStatus {
    PASSED, IN_REVIEW, FAILED;
    companion object {
        /**
         * Null, unknown or differently cased status strings all resolve to FAILED instead of
         * throwing.
         */
        fun from(value: String?) : TMXStatus {
            return try {
                valueOf(value ?: "")
            } catch (ex: IllegalArgumentException) {
                FAILED
            }
        }
    }
}
