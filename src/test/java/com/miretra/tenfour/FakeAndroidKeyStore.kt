/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" whose four services share this
 * object's two maps. The AES and RSA generators store what they make under their
 * KeyGenParameterSpec's keystoreAlias. Store reads, lists and deletes from both maps, and
 * KeyInfoFactory finds a private key's alias by scanning the pairs. install has to run before any
 * code asks Security for that provider. The maps are static state of this class, so within one
 * class loader keys outlive the test that made them and are seen by every thread.
 */
package com.miretra.tenfour

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyFactorySpi
import java.security.KeyPairGeneratorSpi
import java.security.PrivateKey
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PublicKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Robolectric has no "AndroidKeyStore": this test-only provider keeps AES keys and RSA key pairs
 * in memory under that name, so the app's encrypted preferences, keystore ciphers and the OIDC
 * library's token storage run in tests.
 */
object FakeAndroidKeyStore {
    /**
     * Alias to AES key. The synchronized wrapper guards single calls from any thread, but
     * iterating a map still needs its lock, which KeyInfoFactory takes.
     */
    private val keys = Collections.synchronizedMap(mutableMapOf<String, SecretKey>())
    private val pairs = Collections.synchronizedMap(mutableMapOf<String, KeyPair>())

    fun install() {
        // Each Robolectric sandbox loads this class anew: a provider left by another sandbox is replaced.
        val present = Security.getProvider("AndroidKeyStore")
        // A provider from the same class loader belongs to this sandbox and already uses these
        // maps.
        if (present != null && present.javaClass.classLoader == javaClass.classLoader) return
        // Removal comes first because Security.addProvider skips a provider whose name is already
        // installed; removing does nothing when none is.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(KeyStoreProvider())
    }

    /**
     * Each put maps a service to a class name that JCA instantiates on every getInstance call, so
     * each generator object holds its own spec.
     */
    private class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "test keystore") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
            put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
            put("KeyFactory.RSA", KeyInfoFactory::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * Secret keys are looked up before pairs, and the password is ignored; an unknown alias
         * gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias] ?: pairs[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? =
            engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.public?.let(::PublicKeyOnly)
        override fun engineGetCreationDate(alias: String): Date = Date()
        /**
         * Only secret keys can be set: a private key fails the cast with ClassCastException, and
         * the chain is dropped.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
            pairs.remove(alias)
        }
        /**
         * Kotlin's + builds a new set, so the enumeration is a copy, and an alias in both maps is
         * listed once.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys + pairs.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias) || pairs.containsKey(alias)
        override fun engineSize() = keys.size + pairs.size
        override fun engineIsKeyEntry(alias: String) = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Store and load do nothing, so KeyStore.load(null) succeeds and the contents live only in
         * memory.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineGenerateKey(): SecretKey {
            // Key length in bytes: a spec keySize of 128 gives 16; no spec or a non-positive size
            // gives 256 / 8 = 32.
            val bytes = ByteArray((spec?.keySize?.takeIf { it > 0 } ?: 256) / 8).also { SecureRandom().nextBytes(it) }
            // The key is stored only when a spec was given; otherwise it is returned but never
            // kept.
            return SecretKeySpec(bytes, "AES").also { key -> spec?.let { keys[it.keystoreAlias] = key } }
        }
    }

    class RsaGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun initialize(keysize: Int, random: SecureRandom?) = Unit
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        /**
         * Naming SunRsaSign keeps the pair from being made by this provider's own RSA service; the
         * pair is always 2048-bit, and the spec only supplies the alias.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair()
                .also { pair -> spec?.let { pairs[it.keystoreAlias] = pair } }
    }

    /** Describes a stored key as a device's keystore does: inside secure hardware (the OIDC library requires it). */
    class KeyInfoFactory : KeyFactorySpi() {
        override fun <T : KeySpec> engineGetKeySpec(key: Key, keySpec: Class<T>): T {
            // Matches private keys by equals under the map's lock, since iterating a synchronized
            // map needs it; a key that is not found gets an empty alias.
            val alias = synchronized(pairs) { pairs.entries.firstOrNull { it.value.private == key }?.key } ?: ""
            // The KeyInfo is fixed whatever the key: 2048 bits, encrypt and decrypt, PKCS1
            // padding, ECB, trusted-environment level. keySpec.cast throws ClassCastException if
            // anything but KeyInfo is asked for.
            return keySpec.cast(KeyInfo(alias, true, KeyProperties.ORIGIN_GENERATED, 2048, null, null, null,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT, arrayOf(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1),
                arrayOf(), arrayOf(), arrayOf(KeyProperties.BLOCK_MODE_ECB), false, 0, 0, false, false, false, false, false, false,
                KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT))
        }
        override fun engineGeneratePublic(keySpec: KeySpec?): PublicKey = throw UnsupportedOperationException()
        override fun engineGeneratePrivate(keySpec: KeySpec?): PrivateKey = throw UnsupportedOperationException()
        override fun engineTranslateKey(key: Key?): Key = throw UnsupportedOperationException()
    }

    /** Stands for the keystore's self-signed certificate: it only carries the public key. */
    private class PublicKeyOnly(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "certificate of $key"
        override fun getPublicKey(): PublicKey = key
    }
}
