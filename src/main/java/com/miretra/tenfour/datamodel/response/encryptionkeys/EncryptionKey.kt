package com.miretra.tenfour.datamodel.response.encryptionkeys

import com.google.gson.annotations.SerializedName

/**
 * The RSA key card data is encrypted with before tokenization: publicKey is the Base64 of an
 * X.509 SubjectPublicKeyInfo, keyId and encryptionType are sent back with the encrypted block.
 */
data class EncryptionKey(
    @SerializedName("publicKey")
    val publicKey: String? = null,

    @SerializedName("keyId")
    val keyId: String = "",

    @SerializedName("encryptionType")
    val encryptionType: String = ""
)
