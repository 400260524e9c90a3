/*
 * Holds the phone_exists flag from a JSON response as a non-nullable Boolean.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PhoneExists(@SerializedName("phone_exists") val phoneExists: Boolean)
