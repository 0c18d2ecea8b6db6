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
import androidx.lifecycle.o0_2
import app.auth.AuthenticatorChecks
import app.content.MainExecutors
import app.config2.DispatchRunnable
import app.fragment.FragmentRegistry
import app.inject.KoinServiceFactory
import app.inject.SettingsStore
import app.koin.KoinAware
import app.koin.KoinContainer
import app.language.LanguageManager
import app.main.HomeActivity
import app.securestore.KeyScheme
import app.securestore.MasterKeyStore
import app.securestore.SecurePrefs
import app.securestore.ValueScheme
import app.support.ModelProvider
import app.ui3.ColorResources
import biometric.HandlerExecutor
import biometric.PromptConfig
import biometric.PromptFragment
import biometric.PromptHost
import biometric.PromptViewModel
import com.google.android.gms.internal.measurement.D1_2
import com.syvanex.SyvanexApplication
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.concurrent.Executor
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import launcher.HomepageConfig

/**
 * Shared biometric prompt and credential-storage logic. Several methods cast this to
 * LoginBiometricHelper, so they throw for any other subclass.
 */
abstract class BiometricHelper : KoinAware {
    var authHost: PromptHost? = null
    /**
     * Services are resolved from the Koin container on first use. Synchronized initialization
     * ensures concurrent first access creates only one instance.
     */
    val language: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 3))
    val profile: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 4))
    val settings: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinServiceFactory(this, 5))
    /**
     * load(null) must run before the Android keystore can be queried.
     */
    val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    override fun getKoin(): KoinContainer {
        return HomepageConfig.koin()
    }

    val strings: LanguageManager
        get() {
            return this.language.value as LanguageManager
        }

    /**
     * Finds the prompt fragment by the tag the androidx biometric library uses. With no host,
     * nothing happens, and a missing fragment manager or fragment is only logged.
     */
    fun cancelAuthentication() {
        val auth: PromptHost? = this.authHost
        if (auth != null) {
            val fragmentManager: FragmentRegistry? = auth.fragmentManager
            if (fragmentManager == null) {
                Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            } else {
                val fragment: PromptFragment? = fragmentManager.findByTag("androidx.biometric.BiometricFragment") as PromptFragment?
                if (fragment == null) {
                    Log.e("BiometricPromptCompat", "Unable to cancel authentication. BiometricFragment not found.")
                } else {
                    fragment.cancel(3)
                }
            }
        }
    }

    /**
     * Each text tries the translation first and falls back to the bundled string resource only
     * when the translation is null. An empty translation is kept.
     */
    fun buildPromptInfo(): PromptConfig {
        val title: String? = this.strings.translate("Login:Biometrics:SystemPrompt:Title:Android")
            ?: this.strings.getString(R.string.login_biometrics_system_prompt_title)
        val body: String? = this.strings.translate("Login:Biometrics:SystemPrompt:Body:Android")
            ?: this.strings.getString(R.string.login_biometrics_system_prompt_body)
        val cancelText: String? = this.strings.translate("Login:Biometrics:Cancel")
            ?: this.strings.getString(R.string.login_biometrics_cancel)
        // These checks throw when the prompt would be rejected, so a bad configuration fails here
        // with a clear message.
        if (TextUtils.isEmpty(title)) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        // The same authenticator value is checked here, queried for credential support, and set on
        // the prompt, so change all three together.
        if (!AuthenticatorChecks.isSupported(15)) {
            throw IllegalArgumentException(
                D1_2.k(StringBuilder("Authenticator combination is unsupported on API "), Build.VERSION.SDK_INT, ": BIOMETRIC_STRONG")
            )
        }
        val credentialAllowed: Boolean = AuthenticatorChecks.allowsDeviceCredential(15)
        // Cancel text is required exactly when device credential is not allowed. Empty text with
        // credential allowed passes, and any text with credential allowed throws.
        if (TextUtils.isEmpty(cancelText) && !credentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty(cancelText) && credentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        val promptInfo: PromptConfig = PromptConfig()
        promptInfo.title = title
        promptInfo.subtitle = null
        promptInfo.description = body
        promptInfo.negativeText = cancelText
        promptInfo.confirmationRequired = true
        promptInfo.credentialAllowed = false
        promptInfo.authenticators = 15
        return promptInfo
    }

    /**
     * Creates an AES key in the Android keystore under keyAlias for encrypt and decrypt, using CBC
     * with PKCS7 padding. The key is usable only after user authentication.
     */
    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun createSecretKey(): SecretKey {
        val keyStore: KeyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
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
     * Looks up the Base64 ciphertext in order: the settings store, then the default preferences,
     * then the "FingerPrintAuthHelper" file. Returns null when none holds it. Base64.decode throws
     * on malformed text.
     */
    fun loadCredentialBytes(): ByteArray? {
        val preferences: SharedPreferences? = (this.settings.value as SettingsStore).preferences()
        var string: String?
        if (preferences != null) {
            string = preferences.getString((this as LoginBiometricHelper).credentialKey, null)
        } else {
            string = null
        }
        // The last two sources are consulted only while an activity is present.
        if (string == null) {
            val app: Context? = SyvanexApplication.activity
            if (app != null) {
                val key: String = (this as LoginBiometricHelper).credentialKey
                string = ColorResources.defaultPreferences(app).getString(key, null)
                if (string == null) {
                    string = app.getSharedPreferences("FingerPrintAuthHelper", 0).getString(key, null)
                }
            }
        }
        return if (string != null) { Base64.decode(string, 0) } else { null }
    }

    /**
     * Reads the user JSON from encrypted preferences, with AES256-SIV keys and AES256-GCM values.
     * With no context, nothing runs and no callback fires.
     */
    fun loadUserFromEncryptedPrefs(failedAction: () -> Unit, function1: (Any?) -> Any?, function2: () -> Unit) {
        try {
            val context: Context? = SyvanexApplication.context
            if (context != null) {
                val prefs: String? = SecurePrefs.open(
                    MasterKeyStore.getOrCreate(MasterKeyStore.defaultSpec),
                    context,
                    KeyScheme.AES256_SIV,
                    ValueScheme.AES256_GCM
                ).getString("ENCRYPTED_USER_SHARED_PREF_KEY", "")
                // The default is an empty string, so a missing entry and an empty one both take
                // the failure path.
                if (prefs != null && prefs.length > 0) {
                    val application: Activity? = SyvanexApplication.activity
                    if (application != null) {
                        application.runOnUiThread(DispatchRunnable(function1, 12, prefs))
                    }
                } else {
                    val application2: Activity? = SyvanexApplication.activity
                    if (application2 != null) {
                        application2.runOnUiThread(DispatchRunnable(failedAction, 13, function2))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while opening or reading reports failure mode 2.
            val application3: Activity? = SyvanexApplication.activity
            if (application3 != null) {
                application3.runOnUiThread(FailureRunnable(this, failedAction, function2, 2))
            }
        }
    }

    /**
     * Same lookup order as loadCredentialBytes, but under fallbackCredentialKey. The last step
     * reads through the application context, which must be set.
     */
    fun loadCredentialBytesFallback(): ByteArray? {
        val preferences: SharedPreferences? = (this.settings.value as SettingsStore).preferences()
        var string: String?
        if (preferences != null) {
            string = preferences.getString((this as LoginBiometricHelper).fallbackCredentialKey, null)
        } else {
            string = null
        }
        if (string == null) {
            val app: HomeActivity? = SyvanexApplication.activity
            if (app != null) {
                val key: String = (this as LoginBiometricHelper).fallbackCredentialKey
                string = ColorResources.defaultPreferences(app).getString(key, null)
                if (string == null) {
                    val context: Context? = SyvanexApplication.context
                    string = context!!.getSharedPreferences("FingerPrintAuthHelper", 0).getString(key, null)
                }
            }
        }
        return if (string != null) { Base64.decode(string, 0) } else { null }
    }

    companion object {
        @JvmStatic
        fun authenticationCallbackFor(successHandler: CipherResultHandler, errorHandler: BiometricErrorHandler): PromptHost? {
            val app: HomeActivity? = SyvanexApplication.activity
            if (app != null) {
                val applicationContext: Context = app.applicationContext
                val executor: Executor?
                if (Build.VERSION.SDK_INT >= 28) {
                    executor = MainExecutors.forContext(applicationContext)
                } else {
                    val handler: Handler = Handler(applicationContext.mainLooper)
                    executor = HandlerExecutor(handler)
                }
                val authenticationCallback: BiometricAuthCallback = BiometricAuthCallback(successHandler, errorHandler)
                val host: PromptHost = PromptHost()
                if (executor == null) {
                    throw IllegalArgumentException("Executor must not be null.")
                }
                val fragmentManager: FragmentRegistry = app.fragmentHost.fragmentManager()
                val viewModel: PromptViewModel? = ModelProvider(app as o0_2).get(PromptViewModel::class.java) as PromptViewModel?
                host.fragmentManager = fragmentManager
                // Without a view model, neither the executor nor the callback is attached to the
                // host's view model.
                if (viewModel != null) {
                    viewModel.executor = executor
                    viewModel.callback = authenticationCallback
                }
                return host
            }
            return null
        }
    }
}
