package com.miretra.tenfour.okta

import javax.crypto.Cipher

/**
 * Ciphers under named Android Keystore keys. A key is created the first time its name is used and
 * reused after that, so data encrypted under a name can be decrypted later with the same name and
 * the IV stored beside it.
 */
interface CryptographyManager {

    /**
     * Returns an AES/GCM cipher ready to encrypt under the key named stringFromActivity. The
     * cipher picks a fresh IV, readable from its iv property.
     */
    fun getInitializedCipherForEncryption(stringFromActivity: String): Cipher

    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher

    fun encryptData(plaintext: String, cipher: Cipher): EncryptedData

    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String
}
