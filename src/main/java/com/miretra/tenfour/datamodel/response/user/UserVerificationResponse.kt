/*
 * Holds a Gson-deserialized user verification result and exposes its raw status string as a
 * TMXStatus.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

/**
 * This class holds the user verification response details.
 */
data class UserVerificationResponse (
    @SerializedName("verificationId")
    var verificationId: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("nextAction")
    var nextAction: NextAction? = NextAction()
) {
    /**
     * Recomputed on each read, so a null or unmatched status, such as lowercase "passed", yields
     * FAILED.
     */
    val statusEnum: TMXStatus
        get() = TMXStatus.from(status)

}
