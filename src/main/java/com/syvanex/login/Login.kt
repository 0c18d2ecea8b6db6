/*
 * Runs the login screen: it checks the typed credentials, fetches a config whose failure is
 * reported as a location check, sends the login request and handles the result when it arrives as
 * an EventBus event. Credentials can be typed, can come from a Google saved-password lookup
 * started in onStart, or can be decrypted from a stored blob behind a biometric prompt in
 * attemptTouchIdLogin. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView, so onLoginResponse is delivered only while the view exists. The companion flags
 * outlive any one fragment, so a new Login instance starts with the state the last one left.
 */
package com.syvanex.login

import app.favourites.StartupConfigurator
import app.biometric.CipherResultHandler as BiometricAuthCallback
import app.biometric.BiometricErrorHandler as BiometricCancelHandler
import app.biometric.BiometricHelper
import app.biometric.LoginBiometricHelper
import app.ui.UiHelpers
import app.callbacks.DispatchingCallback as TaskCallbacks
import app.analytics.AnalyticsLogger
import androidx.compose.ui.platform.ViewCompositionStrategy
import lambdas.LauncherResultCallback
import app.ui.callbacks.CallbackAdapter
import app.ui.callbacks.GoogleSignOut
import app.events.LoginResultEvent as LoginResponseEvent
import app.events.LoginScreenShownEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.fragment.app.Fragment
import app.lordezo.LordeZo2
import app.backpress.BackCallback
import com.syvanex.R
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.webkit.CookieManager
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.tasks.TaskExecutors
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricPrompt
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import app.misc.HelperUtils
import app.consent2.CipherSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.security.KeyStoreException
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import app.language.LanguageManager
import app.ui.ActivityTasks
import app.login.handlers.LoginRequest
import app.login.handlers.LoginResponseParser
import org.json.JSONObject
import org.koin.android.ext.android.inject
import login2.LoginState
import login2.ProfileSession
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.actions.DialogButtonListener
import app.actions.StartupTask
import app.inject.NetworkMonitor
import app.inject.SettingsStore

/**
 * The fragment is its own CoroutineScope, so performLogin can be launched from it, and its
 * credentials live in public vars that the callbacks set in onStart and attemptTouchIdLogin write
 * directly.
 */
class Login : Fragment(), CoroutineScope {

    /**
     * Set to "touch_id" by attemptTouchIdLogin and reported to trackLoginSuccess. It also blocks
     * the save-password offer, and it is reset to "" after every login response and when a
     * biometric attempt fails.
     */
    var loginMethod = ""

    /**
     * These hold the credentials that validateInput, submitLogin and performLogin read. Both are
     * emptied after every login response, whether it succeeds or fails.
     */
    var username = ""
    var password = ""

    // set when the credentials came from a saved Google account, so they are not offered for saving again
    var autofillSkipped = false

    /**
     * All of these are injected with Koin. sessionHandler is kept as a Lazy, so SettingsStore is
     * resolved only on the first .value access in onLoginResponse.
     */
    private val loginState: LoginState by inject()
    val sessionHandler: Lazy<SettingsStore> = inject()
    val textProvider: LanguageManager by inject()
    val accountState: ProfileSession by inject()
    val biometricAuth: BiometricHelper by inject()

    /**
     * On the Main dispatcher, performLogin resumes on the main thread, so it can change the
     * companion flags and start navigation without switching threads.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The guards run in order. Validation comes first and may show a toast, then loadingShown
     * rejects a second login while one is running. A missing network returns quietly, before the
     * flag is set.
     */
    suspend fun performLogin() {
        if (!validateInput() || loadingShown) {
            return
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            return
        }
        // The flag is set before the first suspension, so a second tap during the fetch or the
        // request hits the guard above. Failure branches clear it here, and a parsed response
        // leaves it set until onLoginResponse clears it.
        loadingShown = true
        SyvanexApplication.currentActivity?.runOnUiThread(u_2(13, "LoadingSpinner:Android"))

        // The config fetch must return 200 to go on. A 403 maps to the location error and any
        // other status, such as 500, maps to the generic try-again message. Both go to the error
        // page.
        val locationResult = HelperUtils.fetchConfigSuspend()
        if (locationResult.first != 200) {
            AnalyticsLogger.logEvent("location_check_failed", Bundle())
            val bundle = Bundle()
            if (locationResult.first != 403) {
                bundle.putString("errorMessage", "Network:Error:TryAgain")
            } else {
                bundle.putString("errorMessage", "Error:LocationCheckError")
            }
            NavigationController.navigate(NavDestination.ERROR_PAGE, bundle)
            loadingShown = false
        } else {
            // suspendCoroutine bridges the callback-based LoginRequest: the coroutine resumes once
            // the continuation receives the JSON or null. The URL is the primary name joined
            // directly to the environment's login path, with no separator added.
            val response = suspendCoroutine<JSONObject?> { continuation ->
                val session = accountState
                LoginRequest(session.getPrimaryName() + session.getProfile().environment.loginPath, username, password, continuation)
            }
            // A null response shows the generic dialog and frees the guard. Any other response is
            // handed to LoginResponseParser.
            if (response == null) {
                showErrorDialog()
                loadingShown = false
            } else {
                LoginResponseParser(response)
            }
        }
        // This runs on every path that got past the network check, including the error-page path.
        SyvanexApplication.currentActivity?.let {
            ActivityTasks.run(10, it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // greenrobot EventBus throws if an already registered subscriber registers again, so the
        // check protects against onCreateView running twice for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any pending prompt is cancelled before the view goes away, because its success callbacks
        // call showComposeMessage, which needs requireView.
        biometricAuth.cancelAuthentication()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // re-attach the back press callback to this view's lifecycle
        val callback = backPressCallback
        // The callback is one shared companion object. Removing it first detaches it from any
        // earlier owner, so it is never added twice.
        callback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onPause() {
        super.onPause()
        // Paused under a page that covers it, back goes to that page (onResume adds it again).
        backPressCallback.remove()
    }

    override fun onStart() {
        super.onStart()

        // Phones are locked to portrait (orientation constant 1), and tablets keep their current
        // setting.
        if (!com.bumptech.glide.AppUtils.isTabletDevice()) {
            requireActivity().setRequestedOrientation(1)
        }

        // This block runs only when biometric login is off, and only once per process, because the
        // companion flag is never reset here.
        if (!accountState.useBiometrics && !biometricLaunchersRegistered) {
            biometricLaunchersRegistered = true
            val activity = requireActivity()
            // Given a saved Google credential pair, this marks the credentials as coming from
            // Google, so onLoginResponse will not offer to save them again, and redraws the screen
            // with the username filled in.
            GoogleSignOut.clientFactory = { savedUsername, savedPassword ->
                autofillSkipped = true
                username = savedUsername
                password = savedPassword
                showComposeMessage(savedUsername)
            }
            GoogleSignOut.clientSupplier = { _ ->
                autofillSkipped = false
            }

            // register the result launchers once per activity
            val passwordLauncher = GoogleSignOut.signInOptions
            // If either launcher is missing, both are released and registered again so they belong
            // to the same activity.
            // The activity is started by now, so they go on its registry with no lifecycle, and
            // HomeActivity.onDestroy releases them.
            if (passwordLauncher == null || GoogleSignOut.signInClient == null) {
                passwordLauncher?.unregister()
                GoogleSignOut.signInOptions = null
                GoogleSignOut.signInClient?.unregister()
                GoogleSignOut.signInClient = null
                // Both launchers are registered on the activity's registry under fixed keys, so
                // they are registered as a pair after any earlier ones are released.
                GoogleSignOut.signInClient = activity.activityResultRegistry.register("signInClient", ActivityResultContracts.StartIntentSenderForResult(), TaskCallbacks(11))
                GoogleSignOut.signInOptions = activity.activityResultRegistry.register("signInOptions", ActivityResultContracts.StartIntentSenderForResult(), LauncherResultCallback(0, activity))
            }

            // ask Google for credentials saved for this app
            val signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build()
                )
                .setAutoSelectEnabled(true)
                .build()
            val signInClient = Identity.getSignInClient(activity)

            // The lookup auto-selects when only one credential fits. Success and failure are both
            // delivered on the main thread.
            val task = signInClient.beginSignIn(signInRequest)
            val mainExecutor = TaskExecutors.MAIN_THREAD
            task.addOnSuccessListener(mainExecutor, CallbackAdapter(1, StartupConfigurator(4)))
            task.addOnFailureListener(mainExecutor, TaskCallbacks(12))
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        try {
            val instance = CookieManager.getInstance()
            // flush runs only after the removal callback fires. Any error is logged and the screen
            // still loads.
            instance.removeAllCookies { instance.flush() }
        } catch (e: Throwable) {
            Log.e(LordeZo2.Companion::class.simpleName, "unable to remove cookies - " + e.localizedMessage)
        }
        AnalyticsLogger.logScreenView("Login Screen", Login::class.java.simpleName)
        // The Compose screen is drawn first with an empty username. Later calls redraw it with a
        // filled-in one.
        showComposeMessage("")

        // log in with the fingerprint straight away when it is enabled
        if (accountState.useBiometrics && (loginState.winners.size == 0) && !loadingShown) {
            attemptTouchIdLogin()
        }
        EventBus.getDefault().post(LoginScreenShownEvent())
    }

    companion object {
        @JvmField
        var loadingShown = false
        var biometricLaunchersRegistered = false
        val backPressCallback = BackCallback()
    }

    /**
     * The first missing field wins: if both fields are empty, only the missing username is toasted
     * and tracked. The check is on length, so a whitespace-only value passes.
     */
    fun validateInput(): Boolean {
        //No username
        if (username.length == 0) {
            val text = textProvider.translate("Login:Error:NoUsername")
            Toast.makeText(SyvanexApplication.appContext, text, Toast.LENGTH_LONG).show()
            UiHelpers.trackLoginFailure("no_username")
            return false
        }

        //No password
        if (password.length == 0) {
            val text = textProvider.translate("Login:Error:NoPassword")
            Toast.makeText(SyvanexApplication.appContext, text, Toast.LENGTH_LONG).show()
            UiHelpers.trackLoginFailure("no_password")
            return false
        }

        return true
    }

    /**
     * The credentials become a JSON string like {"username":"u","password":"p"}, which a new
     * secret key encrypts behind a biometric prompt. Success turns useBiometrics on, and failure
     * turns it off.
     */
    fun submitLogin() {
        if (validateInput()) {
            var postString = JSONObject()
            postString.put("username", username)
            postString.put("password", password)

            val helper = biometricAuth
            val credentialString = postString.toString()
            val failedAction = {
                accountState.useBiometrics = false
            }
            val successAction = {
                accountState.useBiometrics = true
            }
            val cancelAction = StartupTask(23)

            // encrypt the credentials behind a biometric prompt
            try {
                // If key creation, cipher init or prompt setup throws, the catch runs
                // failedAction, so biometrics end up disabled.
                val key = helper.createSecretKey()
                val cipher = Cipher.getInstance(CipherSettings.transformation()).apply {
                    init(Cipher.ENCRYPT_MODE, key)
                }
                val prompt = BiometricHelper.authenticationCallbackFor(
                    BiometricAuthCallback(helper, failedAction, credentialString, successAction, 1),
                    BiometricCancelHandler(1, cancelAction, failedAction)
                )
                helper.authHost = prompt
                // A null prompt means nothing is authenticated, and neither action runs from here.
                prompt?.authenticate(helper.buildPromptInfo(), BiometricPrompt.CryptoObject(cipher))
            } catch (e: Exception) {
                failedAction()
            }
        }
    }

    fun attemptTouchIdLogin() {
        // This is set before any prompt, so onLoginResponse sees "touch_id" even when the
        // credentials are later entered some other way.
        loginMethod = "touch_id"

        val helper = biometricAuth as LoginBiometricHelper
        val failedAction = {
            loginMethod = ""
        }
        // optString returns "" for a missing key, so a damaged blob leaves empty fields that
        // validateInput then rejects.
        val successAction = { json: JSONObject ->
            username = json.optString("username")
            password = json.optString("password")
            showComposeMessage(username)
        }
        val cancelAction = StartupTask(22)
        val deletedKeyAction = {
            accountState.useBiometrics = false
            loginMethod = ""
        }

        // decrypt the stored credentials behind a biometric prompt
        try {
            val key = helper.keyStore.getKey(helper.keyAlias, null)
            val iv = helper.getIv()
            // With both a key and an IV, the prompt carries a decrypt cipher. Otherwise it is
            // shown with no CryptoObject and the same callbacks.
            if (key != null && iv != null) {
                val cipher = Cipher.getInstance(CipherSettings.transformation()).apply {
                    init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
                }
                val prompt = BiometricHelper.authenticationCallbackFor(
                    BiometricAuthCallback(helper, failedAction, successAction, deletedKeyAction, 0),
                    BiometricCancelHandler(0, cancelAction, failedAction)
                )
                helper.authHost = prompt
                prompt?.authenticate(helper.buildPromptInfo(), BiometricPrompt.CryptoObject(cipher))
            } else {
                val prompt = BiometricHelper.authenticationCallbackFor(
                    BiometricAuthCallback(helper, failedAction, successAction, deletedKeyAction, 0),
                    BiometricCancelHandler(0, cancelAction, failedAction)
                )
                helper.authHost = prompt
                prompt?.authenticate(helper.buildPromptInfo())
            }
        } catch (e: Exception) {
            // Only this exact message counts as a lost key: it turns biometrics off through
            // deletedKeyAction. Any other error just clears loginMethod.
            if (e.message != "Key permanently invalidated") {
                failedAction()
            } else {
                deletedKeyAction()
            }
        }
    }

    fun showErrorDialog() {
        // With no current activity the builder is null, and no dialog is shown.
        SyvanexApplication.currentActivity?.let { AlertDialog.Builder(it) }.let {
            it?.apply {
                setPositiveButton(textProvider.translate("Login:Error:Ok"), DialogButtonListener(10))
                setTitle(textProvider.translate("Login:Error:Title"))
                setMessage(textProvider.translate("Login:Error:Message"))
                create()
                show()
            }
        }
    }

    @Subscribe
    @Throws(KeyStoreException::class)
    fun onLoginResponse(event: LoginResponseEvent) {
        // The guard is cleared first, so performLogin can run again whichever branch follows.
        loadingShown = false
        if (event.success) {
            UiHelpers.trackLoginSuccess(loginMethod)
            sessionHandler.value.save()
            // Nothing is offered for saving when the credentials came from Google or were
            // decrypted by touch ID.
            // Nor when none were typed (the account page's registration logs the new player in).
            if (!autofillSkipped && loginMethod != "touch_id" && username.isNotBlank() && password.isNotEmpty()) {
                // AutofillManager exists only from API 26. commit ends the current autofill
                // session on success.
                if (Build.VERSION.SDK_INT >= 26) {
                    requireContext().getSystemService(AutofillManager::class.java).commit()
                }
                val savedUsername = username.trimEnd()
                val savedPassword = password
                val activity = requireActivity()

                // offer to save the credentials with Google
                val signInPassword = SignInPassword(savedUsername, savedPassword)
                val saveRequest = SavePasswordRequest.builder().setSignInPassword(signInPassword).build()
                val savingClient = Identity.getCredentialSavingClient(activity)

                val task = savingClient.savePassword(saveRequest)
                val mainExecutor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(mainExecutor, CallbackAdapter(0, StartupConfigurator(3)))
                task.addOnFailureListener(mainExecutor, TaskCallbacks(10))
            }
            // On success the prompt is cancelled and both credentials are cleared from memory
            // before the follow-up task runs.
            biometricAuth.cancelAuthentication()
            username = ""
            password = ""
            SyvanexApplication.currentActivity?.let {
                ActivityTasks.run(6, it)
            }
        } else {
            // The bundle passes the username as loginCredential to every error display except the
            // account-disabled one.
            val bundle = Bundle()
            bundle.putString("loginCredential", username)
            val errorType = event.errorType
            var message = event.message
            when (errorType) {
                "SyvanexUserAccountSelfExcludedException" -> {
                    if (message.length == 0) {
                        message = SyvanexApplication.appContext?.resources?.getString(R.string.self_excluded) ?: ""
                    }
                    UiHelpers.showError(message, bundle)
                }
                "SyvanexUserAccountDisabledException" -> {
                    if (message.length > 0) {
                        UiHelpers.showError(message)
                    } else {
                        // With no server message, the disabled text is translated with the current
                        // year as its only argument, and R.string.disabled_account is passed as
                        // well.
                        UiHelpers.showError(
                            textProvider.translate(
                                "Login:Error:AccountDisabled",
                                arrayOf(Calendar.getInstance().get(Calendar.YEAR).toString()),
                                R.string.disabled_account
                            )
                        )
                    }
                }
                "SyvanexUserAccountCoolingOffException" -> {
                    if (message.length == 0) {
                        message = SyvanexApplication.appContext?.resources?.getString(R.string.cooling_off) ?: ""
                    }
                    UiHelpers.showError(message, bundle)
                }
                "Gamstop" -> {
                    if (message.length == 0) {
                        message = SyvanexApplication.appContext?.resources?.getString(R.string.gamstop) ?: ""
                    }
                    UiHelpers.showError(message, bundle)
                }
                else -> {
                    if (message.length > 0) {
                        UiHelpers.showError(message, bundle)
                    } else {
                        showErrorDialog()
                    }
                }
            }
            // Every failure records the error type and signs out of Google before the biometric
            // state is wiped below.
            UiHelpers.trackLoginFailure(errorType)
            GoogleSignOut.signOut2(requireActivity())

            // forget the stored biometric key after a failed login
            val helper = biometricAuth as LoginBiometricHelper
            // Deleting the key entry and turning off useBiometrics and selected means the next
            // visit will not try biometric login again. The settings are saved so this holds after
            // a restart.
            helper.keyStore.deleteEntry(helper.keyAlias)
            accountState.useBiometrics = false
            accountState.selected = false
            sessionHandler.value.save()
            username = ""
            password = ""
        }
        // This runs after both branches, so the next attempt starts with no method recorded.
        loginMethod = ""
    }

    /**
     * requireView throws if the view is gone. Each call replaces the content with LoginScreen for
     * this fragment and the given username, and the composition is disposed when the view tree's
     * lifecycle is destroyed.
     */
    fun showComposeMessage(it: String) {
        this.requireView().findViewById<ComposeView>(R.id.loginComposable).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                LoginScreen(this@Login, it)
            }
        }
    }

}
