package com.miretra.tenfour.okta

import android.util.Base64

/**
 * Encrypts preference values under a Keystore key named after the preference. The stored form of
 * the ciphertext and the IV is Base64 (DEFAULT), which decrypt expects back.
 */
class EncryptionHelper(private val cryptographyManager: CryptographyManager) {

    fun encrypt(value: String, key: String): EncryptedData {
        val cipher = cryptographyManager.getInitializedCipherForEncryption(key)
        return cryptographyManager.encryptData(value, cipher)
    }

    /**
     * value is the Base64 ciphertext and iv the Base64 IV that encrypt produced under the same key.
     */
    fun decrypt(value: String, key: String, iv: String): String {
        val cipher = cryptographyManager.getInitializedCipherForDecryption(key, Base64.decode(iv, Base64.DEFAULT))
        return cryptographyManager.decryptData(Base64.decode(value, Base64.DEFAULT), cipher)
    }
}
