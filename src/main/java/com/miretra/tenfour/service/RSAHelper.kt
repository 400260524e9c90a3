/*
 * Encrypts payment form card fields into a single RSA block. encryptCardDetails joins number,
 * name, month, year and CVV with no separators, decodes the Base64 X.509 public key, encrypts with
 * RSA-OAEP (SHA-256) and Base64-encodes the result. It then records each field's length so the
 * receiving side can split the decrypted string. Bad Base64, key-parsing and cipher failures
 * surface as IllegalStateException through error().
 */
package com.miretra.tenfour.service

import android.util.Base64
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentFormData
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAHelper {
    fun encryptCardDetails(
        publicKey: String,
        keyId: String,
        formData: PaymentFormData,
    ): EncryptedCardDetails {
        // Order here must match blockFields; for example, a 16-digit number and a 5-character name
        // are recovered as the first 16 and next 5 characters.
        val sensitiveData = buildString {
            append(formData.cardNumber)
            append(formData.nameOnCard)
            append(formData.month)
            append(formData.year)
            append(formData.cvv)
        }

        val decodedKey = try {
            Base64.decode(publicKey, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            error("Invalid Base64 public key")
        } catch (e: Exception) {
            throw e
        }

        // Since all fields go into one doFinal call, the whole UTF-8 string must fit one OAEP
        // block, which is 190 bytes for a 2048-bit key.
        val key = createPublicKey(decodedKey)
        val encryptedData = Base64.encodeToString(
            encrypt(sensitiveData.toByteArray(Charsets.UTF_8), key),
            Base64.DEFAULT
        )

        // Length of each field concatenated into the encrypted block, in order
        val blockFields = listOf(
            "card.cardData:${formData.cardNumber.length}",
            "card.nameOnCard:${formData.nameOnCard.length}",
            "card.expirationMonth:${formData.month.length}",
            "card.expirationYear:${formData.year.length}",
            "card.securityCode:${formData.cvv.length}"
        ).joinToString(",")

        return EncryptedCardDetails(
            encryptedBlock = encryptedData,
            blockFields = blockFields,
            keyId = keyId,
        )
    }

    private fun createPublicKey(keyData: ByteArray): PublicKey {
        return try {
            val spec = X509EncodedKeySpec(keyData)
            KeyFactory.getInstance("RSA").generatePublic(spec)
        } catch (e: Exception) {
            error("Failed to create public key")
        }
    }

    private fun encrypt(data: ByteArray, publicKey: PublicKey): ByteArray {
        return try {
            Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
                init(Cipher.ENCRYPT_MODE, publicKey)
            }.doFinal(data)
        } catch (e: Exception) {
            error("Failed to encrypt data")
        }
    }
}
