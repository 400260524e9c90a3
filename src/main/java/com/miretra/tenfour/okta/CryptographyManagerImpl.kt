/*
 * Hands out AES/GCM ciphers under named Keystore keys and applies them to UTF-8 strings. Each
 * getter builds a new Cipher and looks up the key by name, creating the key on first use.
 * Decryption needs the same name and the IV that encryptData returned.
 */
package com.miretra.tenfour.okta

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-256/GCM with keys kept in the Android Keystore; the key material never leaves it. The keys
 * do not require user authentication, because credentials are encrypted right after a password
 * sign-in without a biometric prompt.
 */
class CryptographyManagerImpl : CryptographyManager {

    /**
     * No IV is given, so the cipher picks a random one, which is read back from cipher.iv.
     */
    override fun getInitializedCipherForEncryption(stringFromActivity: String): Cipher {
        val cipher = getCipher()
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(stringFromActivity))
        return cipher
    }

    override fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = getCipher()
        // A wrong key, IV or ciphertext makes doFinal throw rather than return text.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(GCM_TAG_LENGTH, initializationVector))
        return cipher
    }

    override fun encryptData(plaintext: String, cipher: Cipher): EncryptedData {
        // With GCM and no padding, the output is the plaintext bytes plus the 16-byte tag, so
        // "abc" gives 19 bytes.
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        return EncryptedData(ciphertext, cipher.iv)
    }

    override fun decryptData(ciphertext: ByteArray, cipher: Cipher): String {
        val plaintext = cipher.doFinal(ciphertext)
        return String(plaintext, Charsets.UTF_8)
    }

    private fun getCipher(): Cipher =
        Cipher.getInstance("${KeyProperties.KEY_ALGORITHM_AES}/${KeyProperties.BLOCK_MODE_GCM}/${KeyProperties.ENCRYPTION_PADDING_NONE}")

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        // A name seen before reuses its key; otherwise a new key is generated and stored under
        // that name.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        /**
         * Both sizes are in bits; the 128-bit tag is 16 bytes.
         */
        const val KEY_SIZE = 256
        const val GCM_TAG_LENGTH = 128
    }
}
