/*
 * Wraps a MetaData value in a field named data, with no serialized-name annotation.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep

@Keep
class MetaResponseDetails(val data: MetaData)
