/*
 * Supports the login biometric flow: it builds the system prompt text, creates the Keystore key
 * that guards stored credentials, and reads the stored credential or user from several preference
 * stores. Koin services are held lazily and resolved from the global container on first use.
 * Several methods cast this to LoginBiometricHelper to get key names, so they work only on that
 * subclass. Results from the preference reads go to callbacks on the current activity's UI thread,
 * and the static factory builds the prompt whose handlers are called on the main thread.
 */
package app.biometric

import com.syvanex.R
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.core.content.ContextCompat
import androidx.core.os.ExecutorCompat
import app.config2.DispatchRunnable
import app.inject.KoinServiceFactory
import app.inject.SettingsStore
import org.koin.core.component.KoinComponent as KoinAware
import org.koin.core.Koin as KoinContainer
import app.language.LanguageManager
import app.main.HomeActivity
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme as KeyScheme
import androidx.security.crypto.MasterKeys as MasterKeyStore
import androidx.security.crypto.EncryptedSharedPreferences as SecurePrefs
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme as ValueScheme
import android.preference.PreferenceManager
import androidx.biometric.BiometricPrompt.PromptInfo as PromptConfig
import androidx.biometric.BiometricPrompt as PromptHost
import com.syvanex.SyvanexApplication
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.Executor
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import org.koin.core.context.GlobalContext

abstract class BiometricHelper : KoinAware {
    /**
     * Set by the code that shows the prompt. cancelAuthentication does nothing while it is null.
     */
    var authHost: PromptHost? = null
    /**
     * Each service is resolved once, on first access, under a lock, so concurrent first reads get
     * the same instance.
     */
    val language: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 3))
    val profile: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 4))
    val settings: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 5))
    /**
     * The Android Keystore must be loaded before any alias can be looked up. The null parameter
     * loads it without a password.
     */
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * The lazy services resolve against the global container, so it must be started before any of
     * them is read.
     */
    override fun getKoin(): KoinContainer {
        return GlobalContext.get()
    }

    val strings: LanguageManager
        get() {
            return this.language.value as LanguageManager
        }

    fun cancelAuthentication() {
        val auth: PromptHost? = this.authHost
        if (auth != null) {
            auth.cancelAuthentication()
        }
    }

    /**
     * Each text tries the translation first and falls back to the bundled string resource only
     * when the translation is missing. An empty translation is kept.
     */
    fun buildPromptInfo(): PromptConfig {
        val title: String? = this.strings.translate("Login:Biometrics:SystemPrompt:Title:Android", r = R.string.login_biometrics_system_prompt_title)
        val body: String? = this.strings.translate("Login:Biometrics:SystemPrompt:Body:Android", r = R.string.login_biometrics_system_prompt_body)
        val cancelText: String? = this.strings.translate("Login:Biometrics:Cancel", r = R.string.login_biometrics_cancel)
        // An empty title fails here, before the builder is reached.
        if (TextUtils.isEmpty(title)) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        // Tests whether the authenticator mask 15, which is also passed to the builder below,
        // includes the device-credential bit. The two negative-text checks depend on it: a cancel
        // text is required when that bit is absent and forbidden when it is present.
        val credentialAllowed: Boolean = (15 and BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0
        if (TextUtils.isEmpty(cancelText) && !credentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty(cancelText) && credentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        // Because confirmation is required, the user still has to confirm after a passive
        // biometric match.
        val promptInfo: PromptConfig = PromptConfig.Builder()
            .setTitle(title!!)
            .setSubtitle(null)
            .setDescription(body)
            .setNegativeButtonText(cancelText!!)
            .setConfirmationRequired(true)
            .setAllowedAuthenticators(15)
            .build()
        return promptInfo
    }

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun createSecretKey(): SecretKey {
        // Generates an AES key inside the Android Keystore under the subclass's keyAlias.
        val keyStore: KeyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        // The Keystore accepts a cipher on this key only with CBC and PKCS7 padding. Because user
        // authentication is required, that cipher can be used only after the biometric prompt
        // authorizes it.
        val spec: KeyGenParameterSpec = KeyGenParameterSpec.Builder((this as LoginBiometricHelper).keyAlias, 3)
            .setBlockModes("CBC")
            .setEncryptionPaddings("PKCS7Padding")
            .setUserAuthenticationRequired(true)
            .build()
        keyStore.init(spec)
        val generateKey: SecretKey = keyStore.generateKey()
        return generateKey
    }

    /**
     * Looks up the Base64 credential under credentialKey in three places, in order: the settings
     * store, the current activity's default preferences, then the FingerPrintAuthHelper file. The
     * first non-null string wins. Returns null when no store has it, or when the settings store
     * misses and no activity is current. A malformed string makes Base64.decode throw.
     */
    fun loadCredentialBytes(): ByteArray? {
        val preferences: SharedPreferences? = (this.settings.value as SettingsStore).prefs
        var string: String?
        if (preferences != null) {
            string = preferences.getString((this as LoginBiometricHelper).credentialKey, null)
        } else {
            string = null
        }
        if (string == null) {
            val app: Context? = SyvanexApplication.currentActivity
            if (app != null) {
                val key: String = (this as LoginBiometricHelper).credentialKey
                string = PreferenceManager.getDefaultSharedPreferences(app).getString(key, null)
                if (string == null) {
                    string = app.getSharedPreferences("FingerPrintAuthHelper", 0).getString(key, null)
                }
            }
        }
        return if (string != null) { Base64.decode(string, 0) } else { null }
    }

    /**
     * Reads the user stored in encrypted preferences; this path is used when the prompt result
     * carries no CryptoObject. A non-empty value goes to function1 on the UI thread, and an empty
     * value goes to failedAction together with function2. Any exception, such as a failure to open
     * the master key, goes to FailureRunnable. With no app context, no callback runs at all.
     */
    fun loadUserFromEncryptedPrefs(failedAction: () -> Unit, function1: (Any?) -> Any?, function2: () -> Unit) {
        try {
            val context: Context? = SyvanexApplication.appContext
            if (context != null) {
                // The name of the encrypted preferences file is this build's choice.
                val prefs: String? = SecurePrefs.create(
                    "encrypted_user_prefs",
                    MasterKeyStore.getOrCreate(MasterKeyStore.AES256_GCM_SPEC),
                    context,
                    KeyScheme.AES256_SIV,
                    ValueScheme.AES256_GCM
                ).getString("ENCRYPTED_USER_SHARED_PREF_KEY", "")
                // The read defaults to an empty string, so a missing entry takes the same branch
                // as an empty one.
                if (prefs != null && prefs.length > 0) {
                    val application: Activity? = SyvanexApplication.currentActivity
                    if (application != null) {
                        application.runOnUiThread(DispatchRunnable(function1, 12, prefs))
                    }
                } else {
                    val application2: Activity? = SyvanexApplication.currentActivity
                    if (application2 != null) {
                        application2.runOnUiThread(DispatchRunnable(failedAction, 13, function2))
                    }
                }
            }
        } catch (e: Exception) {
            val application3: Activity? = SyvanexApplication.currentActivity
            if (application3 != null) {
                // FailureRunnable clears the authenticating flag, then calls failedAction and then
                // function2.
                application3.runOnUiThread(FailureRunnable(this, failedAction, function2, 2))
            }
        }
    }

    /**
     * Uses the same lookup order as loadCredentialBytes, but under fallbackCredentialKey. The last
     * file is opened through the application context instead of the activity.
     */
    fun loadCredentialBytesFallback(): ByteArray? {
        val preferences: SharedPreferences? = (this.settings.value as SettingsStore).prefs
        var string: String?
        if (preferences != null) {
            string = preferences.getString((this as LoginBiometricHelper).fallbackCredentialKey, null)
        } else {
            string = null
        }
        if (string == null) {
            val app: HomeActivity? = SyvanexApplication.currentActivity
            if (app != null) {
                val key: String = (this as LoginBiometricHelper).fallbackCredentialKey
                string = PreferenceManager.getDefaultSharedPreferences(app).getString(key, null)
                if (string == null) {
                    val context: Context? = SyvanexApplication.appContext
                    string = context!!.getSharedPreferences("FingerPrintAuthHelper", 0).getString(key, null)
                }
            }
        }
        return if (string != null) { Base64.decode(string, 0) } else { null }
    }

    companion object {
        /**
         * Builds the prompt on the current HomeActivity and returns null when no activity is
         * current.
         */
        @JvmStatic
        fun authenticationCallbackFor(successHandler: CipherResultHandler, errorHandler: BiometricErrorHandler): PromptHost? {
            val app: HomeActivity? = SyvanexApplication.currentActivity
            if (app != null) {
                val applicationContext: Context = app.applicationContext
                // From API 28 the executor comes from ContextCompat.getMainExecutor. Below that, a
                // Handler on the main looper is wrapped instead, so both paths run the handlers on
                // the main thread.
                val executor: Executor?
                if (Build.VERSION.SDK_INT >= 28) {
                    executor = ContextCompat.getMainExecutor(applicationContext)
                } else {
                    val handler: Handler = Handler(applicationContext.mainLooper)
                    executor = ExecutorCompat.create(handler)
                }
                val authenticationCallback: BiometricAuthCallback = BiometricAuthCallback(successHandler, errorHandler)
                if (executor == null) {
                    throw IllegalArgumentException("Executor must not be null.")
                }
                val host: PromptHost = PromptHost(app, executor, authenticationCallback)
                return host
            }
            return null
        }
    }
}
