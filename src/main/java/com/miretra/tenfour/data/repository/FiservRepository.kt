/*
 * Wraps the mobile API's card tokenization and 3DS lookup and finalize calls, turning every HTTP
 * response or thrown exception into a Kotlin Result. Tokenization runs in a fixed order: get an
 * encryption key, RSA-encrypt the card form, build the payload, then send it. The key is cached in
 * a field across calls. The 3DS methods pass their requests through unchanged.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSFinalizeRequest
import com.miretra.tenfour.datamodel.request.tokenization.ThreeDSLookUpRequest
import com.miretra.tenfour.datamodel.request.tokenization.TokenizedPayload
import com.miretra.tenfour.datamodel.response.encryptionkeys.EncryptionKey
import com.miretra.tenfour.datamodel.response.tokenization.ThreeDSFinalizeResponse
import com.miretra.tenfour.datamodel.response.tokenization.ThreeDSLookupResponse
import com.miretra.tenfour.datamodel.response.tokenization.TokenizationResponse
import com.miretra.tenfour.network.service.MobileApi
import com.miretra.tenfour.service.RSAHelper
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentFormData
import com.miretra.tenfour.utils.onlyNumbers

class FiservRepository(
    private val mobileApi: MobileApi,
    private val preferencesManager: PreferencesManager,
) {
    /**
     * Set only after a successful key fetch and never cleared, so the same key is reused for the
     * repository's lifetime once it has a public key.
     */
    private var encryptionKey: EncryptionKey? = null

    // Only exposed publicly; everything else is private
    suspend fun postTokenization(formData: PaymentFormData): Result<TokenizationResponse> {
        return try {
            // getOrThrow rethrows a key-fetch failure, and the catch below turns it back into a
            // failed Result, so no encryption or tokenize call happens without a key.
            val key = getOrFetchEncryptionKey().getOrThrow()
            val payload = createTokenizedPayload(key, formData)

            val response = mobileApi.tokenizeCard(payload)

            // A success status with no body still fails, with a fixed message instead of the HTTP
            // status message.
            if (response.isSuccessful)
                if (response.body() != null)
                    Result.success(response.body()!!)
                else
                    Result.failure(Exception("Tokenization failed"))
            else
                Result.failure(Exception("Failed to tokenize card: ${response.message()}"))
        } catch (e: Exception) {
            // One catch covers the key fetch, payload building and the network call alike.
            Result.failure(e)
        }
    }

    suspend fun threeDSLookup(request: ThreeDSLookUpRequest): Result<ThreeDSLookupResponse> {
        return try {
            val response = mobileApi.threeDSLookup(request)
            // A non-success status and a success with no body map to the same failure message.
            if (response.isSuccessful && response.body() != null)
                Result.success(response.body()!!)
            else
                Result.failure(Exception("3DS lookup failed: ${response.message()}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun threeDSFinalize(request: ThreeDSFinalizeRequest): Result<ThreeDSFinalizeResponse> {
        return try {
            // Handles errors the same way as threeDSLookup.
            val response = mobileApi.threeDSFinalize(request)
            if (response.isSuccessful && response.body() != null)
                Result.success(response.body()!!)
            else
                Result.failure(Exception("3DS finalize failed: ${response.message()}"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun createTokenizedPayload(
        key: EncryptionKey,
        formData: PaymentFormData
    ): TokenizedPayload {
        // A key without a public key fails in RSAHelper and comes back as a failed Result.
        val rsaEncryption = RSAHelper.encryptCardDetails(key.publicKey ?: "", key.keyId, formData)
        // May be null, in which case the phone number is sent as an empty string.
        val user = preferencesManager.user

        // Only the card number length is taken after onlyNumbers; the rest are raw string lengths,
        // e.g. month "04" and year "2027" give expirationMonth:2 and expirationYear:4. Line breaks
        // are stripped from the encrypted block, country is fixed to US, owner names are empty and
        // the phone country code is 1.
        return TokenizedPayload(
            keyId = key.keyId,
            data = rsaEncryption.encryptedBlock.replace("\n", ""),
            type = key.encryptionType,
            // Lengths of each encrypted field, in the order they were encrypted
            dataFields = "card.cardData:${formData.cardNumber.onlyNumbers().length}," +
                    "card.nameOnCard:${formData.nameOnCard.length}," +
                    "card.expirationMonth:${formData.month.length}," +
                    "card.expirationYear:${formData.year.length}," +
                    "card.securityCode:${formData.cvv.length}",
            address = TokenizedPayload.Address(
                street = formData.street1,
                city = formData.city,
                state = formData.state,
                postCode = formData.zip,
                country = "US"
            ),
            cardOwnerInformation = TokenizedPayload.CardOwner(
                firstName = "",
                lastName = "",
                middleName = "",
                phoneNumberCountryCode = "1",
                phoneNumber = user?.cellNumber ?: "",
            )
        )
    }

    private suspend fun getOrFetchEncryptionKey(): Result<EncryptionKey> {
        return try {
            // Reuse the cached key when it carries a public key
            encryptionKey?.let { if (it.publicKey != null) return Result.success(it) }
            val response = mobileApi.getEncryptionKey()

            if (response.isSuccessful && response.body() != null) {
                val key = response.body()!!
                // A key is cached even when its publicKey is null, so the next call refetches
                // instead of reusing it.
                encryptionKey = key
                Result.success(key)
            } else {
                Result.failure(Exception("Unable to obtain valid encryption key: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
