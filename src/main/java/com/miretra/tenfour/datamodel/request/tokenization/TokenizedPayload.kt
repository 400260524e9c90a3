/*
 * Combines key id, data, type and field strings with a nested address and card owner, every
 * property required and read-only.
 */
package com.miretra.tenfour.datamodel.request.tokenization

data class TokenizedPayload(
    val keyId: String,
    val data: String,
    val type: String,
    val dataFields: String,
    val address: Address,
    val cardOwnerInformation: CardOwner
) {

    data class Address(
        val street: String,
        val city: String,
        val state: String,
        val postCode: String,
        val country: String
    )

    /**
     * middleName is non-nullable, so callers must always supply a string for it.
     */
    data class CardOwner(
        val firstName: String,
        val lastName: String,
        val middleName: String,
        val phoneNumberCountryCode: String,
        val phoneNumber: String
    )
}
