package app.consent2

/** The cipher the login credentials are encrypted with; it matches the key BiometricHelper creates. */
object CipherSettings {
    fun transformation(): String = "AES/CBC/PKCS7Padding"
}
