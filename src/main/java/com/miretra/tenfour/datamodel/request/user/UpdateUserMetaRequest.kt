/*
 * Wraps a UserMeta under user_meta; a plain class, so it has no data-class equals or copy.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.datamodel.response.user.UserMeta

class UpdateUserMetaRequest (
    @SerializedName("user_meta")
    var userMeta: UserMeta
)
