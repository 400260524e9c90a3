package com.miretra.tenfour.okta

/**
 * The result of one encryption: the ciphertext and the IV the cipher chose for it. Decryption needs
 * both, so callers store them side by side.
 */
class EncryptedData(val ciphertext: ByteArray, val initializationVector: ByteArray)
