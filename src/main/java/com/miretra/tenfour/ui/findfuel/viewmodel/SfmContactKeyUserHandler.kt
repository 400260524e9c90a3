package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.user.UserResponse

/**
 * User response callback for the SFM contact key lookup:
 * stores the carrier id from the user's first carrier and, when present,
 * the first salesforce contact id as the SFM contact key.
 */
internal class SfmContactKeyUserHandler(
    private val model: FindFuelScreenViewModel
) : (UserResponse?) -> Unit {

    override fun invoke(userResponse: UserResponse?) {
        userResponse?.let {
            // A non-null response always overwrites carrierID, with null when the user has no
            // carriers; a null response leaves it unchanged.
            model.preferencesManager.setCarrierID(
                userResponse.user?.userCarrier?.getOrNull(0)?.carrier_id)
        }
        // The size check keeps it[0] below from throwing on an empty id list.
        if (userResponse?.user?.userMeta != null
            && (userResponse.user?.userMeta?.salesforceContactIds?.size ?: 0) > 0
        ) {
            // Use the first salesforce contact id as the SFM contact key
            userResponse.user?.userMeta?.salesforceContactIds?.let {
                model.setSFMContactKey(it[0].salesforceContactId)
            }
        }
    }
}
