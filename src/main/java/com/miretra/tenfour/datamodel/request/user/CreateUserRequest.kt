/*
 * Holds the fields of a new-user JSON body; Gson's SerializedName maps each property to a
 * snake_case key.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName

/**
 * Callers must give name, email, password and cell number; persona, application name, entity type,
 * an empty referral code and test=false come from defaults.
 */
data class CreateUserRequest (
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password:String,
    @SerializedName("cell_number")
    val phoneNumber:String,
    @SerializedName("persona_name")
    val personaName: String = "backoff_user",
    @SerializedName("application_name")
    val applicationName: String = "10-4 By WEX",
    @SerializedName("entity_type")
    val entityType: String = "CARRIER",
    @SerializedName("referral_code")
    val referralCode: String = "",
    @SerializedName("test")
    val test:Boolean = false
)
