/*
 * Groups a response name and message with its PhoneExists details.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep

@Keep
class PhoneExistsResponse(val name: String, val message: String, val details: PhoneExists)
