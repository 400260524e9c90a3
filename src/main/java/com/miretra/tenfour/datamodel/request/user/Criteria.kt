/*
 * Holds an optional cell number, sent under the cell_number key.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName

data class Criteria (
    @SerializedName("cell_number")
    var cellNumber: String? =null
)
