/*
 * Registers a security provider named "AndroidKeyStore" whose KeyStore and its AES and HmacSHA256
 * key generators all share one map from alias to secret key. A generator initialised with a
 * KeyGenParameterSpec records the spec's alias and size, asks SunJCE for a real key, and stores
 * the result in the map. The KeyStore then reads, lists and deletes entries in that same map.
 * Because the map sits in the companion, a key stays available to every later generator and store
 * instance until it is deleted.
 */
package support

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the device's "AndroidKeyStore" (Robolectric has none): secret keys generated for an
 * alias are kept in memory for the process, as the device keeps them in its secure hardware.
 */
class DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "in-memory stand-in for the device key store") {
    init {
        // Each entry maps a service type and algorithm to a class name, which the Java security
        // framework instantiates by reflection through a public no-argument constructor.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesKeys::class.java.name)
        put("KeyGenerator.HmacSHA256", HmacKeys::class.java.name)
    }

    companion object {
        /**
         * The map is wrapped as synchronized, so puts and gets from different threads do not
         * corrupt it. It keeps insertion order, which engineAliases reports.
         */
        val keys: MutableMap<String, Key> = Collections.synchronizedMap(LinkedHashMap())
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so any stored alias reports the time of this call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * The key set is copied first, so a returned enumeration does not change when keys are
         * later added or removed.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        /**
         * Nothing is read or written. KeyStore still requires load before use, and here that call
         * only marks it loaded.
         */
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }

    /** Generates a key of the spec's size and keeps it under the spec's alias. */
    open class Keys(private val algorithm: String) : KeyGeneratorSpi() {
        /**
         * A key generated without a spec init is stored under this initial alias.
         */
        private var alias = ""
        private var size = 256
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any other parameter spec throws ClassCastException.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A spec without a size keeps the current size, which is 256 unless init(keysize) set
            // another.
            if (spec.keySize > 0) size = spec.keySize
        }
        /**
         * For example, AES with size 256 yields a 32-byte key. The same key object is returned and
         * stored, so generating again under one alias replaces the earlier key.
         */
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance(algorithm, "SunJCE").apply { init(size) }.generateKey().also { keys[alias] = it }
    }

    /**
     * A separate subclass per algorithm is needed because the framework can only call a
     * no-argument constructor.
     */
    class AesKeys : Keys("AES")
    class HmacKeys : Keys("HmacSHA256")
}
