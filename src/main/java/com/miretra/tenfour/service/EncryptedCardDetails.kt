/*
 * Holds encrypted card output: Base64 ciphertext, per-field length layout, and the key identifier.
 */
package com.miretra.tenfour.service

data class EncryptedCardDetails(
    val encryptedBlock: String,
    val blockFields: String,
    val keyId: String,
)
