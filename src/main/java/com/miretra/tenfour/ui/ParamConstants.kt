/*
 * Fixed parameters; MINIMUM_RADIUS is a Double, the rest are Int or String.
 */
package com.miretra.tenfour.ui

object ParamConstants {
    const val DIESEL_PRODUCT_CODE = 8192
    const val MINIMUM_RADIUS = 100.00
    const val DEFAULT_POINTS = 500
    const val POINT_TYPE_EMAIL = "email_referral"
}
