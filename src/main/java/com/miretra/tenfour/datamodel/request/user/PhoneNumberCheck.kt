/*
 * Wraps a Criteria under the criteria key, defaulting to an empty, non-null Criteria.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName

data class PhoneNumberCheck (
    @SerializedName("criteria")
    var criteria: Criteria? = Criteria()
)
