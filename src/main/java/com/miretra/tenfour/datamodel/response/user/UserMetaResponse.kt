/*
 * Wraps user metadata, which is read from a single details field.
 */
package com.miretra.tenfour.datamodel.response.user

class UserMetaResponse (
    val details: MetaResponseDetails
)
