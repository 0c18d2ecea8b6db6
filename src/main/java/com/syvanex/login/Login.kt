package com.syvanex.login

import A7.StartupConfigurator
import A8.BiometricAuthCallback
import A8.BiometricCancelHandler
import A8.BiometricHelper
import C5.UiHelpers
import C6.TaskCallbacks
import C7.AnalyticsLogger
import D0.B0_2
import D0.a1_2
import E7.CallbackAdapter
import E7.GoogleSignOut
import app.events.LoginResultEvent as LoginResponseEvent
import app.events.LoginScreenShownEvent
import Ob.EventBus
import Ob.Subscribe
import T1.y_2
import T8.LordeZo2
import T8.WebViewHelper
import U8.BackPressHandler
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
import com.google.android.gms.internal.measurement.S1_2
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import app.misc.HelperUtils
import app.consent2.CipherSettings
import hb.CoroutineScope
import hb.Dispatchers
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
import v4.m_2
import x8.NavDestination
import x8.NavigationController
import app.actions.DialogButtonListener
import app.actions.StartupTask
import app.inject.NetworkMonitor
import app.inject.SettingsStore

class Login : y_2(), CoroutineScope {

    var loginMethod = ""

    var username = ""
    var password = ""

    // set when the credentials came from a saved Google account, so they are not offered for saving again
    var autofillSkipped = false

    private val loginState: LoginState by inject()
    private val sessionHandler: SettingsStore by inject()
    val textProvider: LanguageManager by inject()
    val accountState: ProfileSession by inject()
    val biometricAuth: BiometricHelper by inject()

    /**
     * Coroutines started from this scope run on the main thread, where the UI calls in
     * performLogin are made.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    suspend fun performLogin() {
        // loadingShown lives in the companion, so a login already running in any Login instance
        // blocks a second one.
        if (!validateInput() || loadingShown) {
            return
        }
        if (!NetworkMonitor.isConnected()) {
            return
        }
        // Set before the location check; every failure branch below must clear it, or later
        // attempts are ignored.
        loadingShown = true
        SyvanexApplication.currentActivity?.runOnUiThread(u_2(13, "LoadingSpinner:Android"))

        val locationResult = HelperUtils.checkLocation()
        // 200 continues to the login request; 403 shows the location error; any other status shows
        // the retry error.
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
            // Suspends until LoginRequest resumes the continuation; a null result means no usable
            // response.
            val response = suspendCoroutine<JSONObject?> { continuation ->
                val session = accountState
                LoginRequest(session.baseUrl() + session.config().endpoints.login(), username, password, continuation)
            }
            if (response == null) {
                showErrorDialog()
                loadingShown = false
            } else {
                // loadingShown stays true on this path; onLoginResponse clears it.
                LoginResponseParser(response)
            }
        }
        SyvanexApplication.currentActivity?.let {
            ActivityTasks.run(10, it)
        }
    }

    override fun I(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        // Checked first so a repeated view creation does not register this object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, group, false)
    }

    override fun J() {
        super.J()
        // A biometric prompt still showing is cancelled before this object stops receiving events.
        biometricAuth.cancelAuthentication()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun Q() {
        super.Q()

        // re-attach the back press callback to this view's lifecycle
        val callback = BackPressHandler.callback
        callback.e()
        Z().b().a(y(), callback)
    }

    override fun T() {
        super.T()

        if (!com.bumptech.glide.AppUtils.isTabletDevice()) {
            // 1 is the portrait orientation constant.
            Z().setRequestedOrientation(1)
        }

        // Runs once per process, since the flag is in the companion, and only while touch ID is
        // off.
        if (!accountState.touchIdEnabled && !biometricLaunchersRegistered) {
            biometricLaunchersRegistered = true
            val activity = Z()
            // Filling the fields from a saved Google account also marks them so they are not
            // offered for saving again.
            GoogleSignOut.onSuccess = { savedUsername, savedPassword ->
                autofillSkipped = true
                username = savedUsername
                password = savedPassword
                showComposeMessage(savedUsername)
            }
            GoogleSignOut.onFail = { _ ->
                autofillSkipped = false
            }

            // register the result launchers once per activity
            val passwordLauncher = GoogleSignOut.passwordLauncher
            // If either launcher is missing, both are released and registered again so they belong
            // to the same activity.
            if (passwordLauncher == null || GoogleSignOut.signInLauncher == null) {
                passwordLauncher?.Q()
                GoogleSignOut.passwordLauncher = null
                GoogleSignOut.signInLauncher?.Q()
                GoogleSignOut.signInLauncher = null
                GoogleSignOut.signInLauncher = activity.j(TaskCallbacks(11), f.c_2())
                GoogleSignOut.passwordLauncher = activity.j(a1_2(0, activity), f.c_2())
            }

            // ask Google for credentials saved for this app
            val requestBuilder = p4.g_2.h()
            requestBuilder.a = p4.f_2(true)
            requestBuilder.f = true
            val defaultTokenOptions = p4.b_2(false, null, null, true, null, null, false)
            requestBuilder.b = defaultTokenOptions
            val signInRequest = p4.g_2(
                requestBuilder.a,
                defaultTokenOptions,
                requestBuilder.e,
                requestBuilder.f,
                requestBuilder.g,
                requestBuilder.c,
                requestBuilder.d
            )
            val signInClient = H4.i_2(activity, p4.o_2())

            val sessionBuilder = p4.g_2.h()
            val tokenOptions = signInRequest.e
            com.bumptech.glide.e_2.W0(tokenOptions)
            sessionBuilder.b = tokenOptions
            val passwordOptions = signInRequest.d
            com.bumptech.glide.e_2.W0(passwordOptions)
            sessionBuilder.a = passwordOptions
            val keyOptions = signInRequest.E
            com.bumptech.glide.e_2.W0(keyOptions)
            sessionBuilder.c = keyOptions
            val keyJsonOptions = signInRequest.F
            com.bumptech.glide.e_2.W0(keyJsonOptions)
            sessionBuilder.d = keyJsonOptions
            sessionBuilder.f = signInRequest.v
            val autoSelect = sessionBuilder.f
            sessionBuilder.g = signInRequest.w
            val theme = sessionBuilder.g
            val requestSessionId = signInRequest.i
            if (requestSessionId != null) {
                sessionBuilder.e = requestSessionId
            }
            sessionBuilder.e = signInClient.k
            val clientSessionId = sessionBuilder.e
            val sessionRequest = p4.g_2(
                sessionBuilder.a,
                sessionBuilder.b,
                clientSessionId,
                autoSelect,
                theme,
                sessionBuilder.c,
                keyJsonOptions
            )

            val apiCall = m_2()
            apiCall.b = arrayOf(H4.k_2.a)
            apiCall.e = S1_2(signInClient, 12, sessionRequest)
            apiCall.c = false
            apiCall.d = 1553
            val task = signInClient.b(0, apiCall.b())
            val mainExecutor = T4.k_2.a
            task.e(mainExecutor, CallbackAdapter(1, StartupConfigurator(4)))
            task.d(mainExecutor, TaskCallbacks(12))
        }
    }

    override fun V(view: View, bundle: Bundle?) {
        try {
            val instance = CookieManager.getInstance()
            // A failure is only logged; the screen still loads.
            instance.removeAllCookies(WebViewHelper(instance))
        } catch (e: Error) {
            Log.e(LordeZo2.Companion::class.simpleName, "unable to remove cookies - " + e.localizedMessage)
        }
        AnalyticsLogger.logScreen("Login Screen", Login::class.java.simpleName)
        // Shows the login screen with no prefilled username.
        showComposeMessage("")

        // log in with the fingerprint straight away when it is enabled
        if (accountState.touchIdEnabled && (loginState.history.size() == 0) && !loadingShown) {
            attemptTouchIdLogin()
        }
        EventBus.getDefault().post(LoginScreenShownEvent())
    }

    companion object {
        var loadingShown = false
        var biometricLaunchersRegistered = false
    }

    fun validateInput(): Boolean {
        //No username
        if (username.length == 0) {
            val text = textProvider.getText("Login:Error:NoUsername")
            Toast.makeText(SyvanexApplication.appContext, text, Toast.LENGTH_LONG).show()
            UiHelpers.trackLoginFailure("no_username")
            return false
        }

        //No password
        if (password.length == 0) {
            val text = textProvider.getText("Login:Error:NoPassword")
            Toast.makeText(SyvanexApplication.appContext, text, Toast.LENGTH_LONG).show()
            UiHelpers.trackLoginFailure("no_password")
            return false
        }

        return true
    }

    fun submitLogin() {
        if (validateInput()) {
            var postString = JSONObject()
            postString.put("username", username)
            postString.put("password", password)

            val helper = biometricAuth
            // Gives {"username":…,"password":…}, the shape attemptTouchIdLogin reads back with
            // optString.
            val credentialString = postString.toString()
            val failedAction = {
                accountState.touchIdEnabled = false
            }
            val successAction = {
                accountState.touchIdEnabled = true
            }
            // Failed and cancelled prompts both turn touch ID off; success turns it on.
            val cancelAction = StartupTask(23)

            // encrypt the credentials behind a biometric prompt
            try {
                // No IV is passed when encrypting; decrypting later needs the IV read back through
                // helper.getIv().
                val key = helper.getSecretKey()
                val cipher = Cipher.getInstance(CipherSettings.transformation()).apply {
                    init(Cipher.ENCRYPT_MODE, key)
                }
                val prompt = BiometricHelper.createPrompt(
                    BiometricAuthCallback(helper, failedAction, credentialString, successAction, 1),
                    BiometricCancelHandler(1, cancelAction, failedAction)
                )
                helper.prompt = prompt
                prompt?.a(helper.promptInfo(), L2.m_2(cipher))
            } catch (e: Exception) {
                // Any failure while setting up encryption turns touch ID off.
                failedAction()
            }
        }
    }

    fun attemptTouchIdLogin() {
        loginMethod = "touch_id"

        val helper = biometricAuth
        val failedAction = {
            loginMethod = ""
        }
        // optString yields "" for a missing field, so broken stored data fails validateInput
        // instead of throwing.
        val successAction = { credentials: String ->
            val json = JSONObject(credentials)
            username = json.optString("username")
            password = json.optString("password")
            showComposeMessage(username)
        }
        val cancelAction = StartupTask(22)
        val deletedKeyAction = {
            accountState.touchIdEnabled = false
            loginMethod = ""
        }

        // decrypt the stored credentials behind a biometric prompt
        try {
            val key = helper.keyStore.getKey(helper.keyAlias, null)
            val iv = helper.getIv()
            // Without a stored key or IV there is nothing to decrypt, so the prompt is shown with
            // no cipher object.
            if (key != null && iv != null) {
                val cipher = Cipher.getInstance(CipherSettings.transformation()).apply {
                    init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
                }
                val prompt = BiometricHelper.createPrompt(
                    BiometricAuthCallback(helper, failedAction, successAction, deletedKeyAction, 0),
                    BiometricCancelHandler(0, cancelAction, failedAction)
                )
                helper.prompt = prompt
                prompt?.a(helper.promptInfo(), L2.m_2(cipher))
            } else {
                val prompt = BiometricHelper.createPrompt(
                    BiometricAuthCallback(helper, failedAction, successAction, deletedKeyAction, 0),
                    BiometricCancelHandler(0, cancelAction, failedAction)
                )
                helper.prompt = prompt
                prompt?.b(helper.promptInfo(), null)
            }
        } catch (e: Exception) {
            // Only this exact message counts as a permanently invalidated key, which turns touch
            // ID off; any other failure just resets loginMethod and keeps touch ID enabled.
            if (e.message != "Key permanently invalidated") {
                failedAction()
            } else {
                deletedKeyAction()
            }
        }
    }

    fun showErrorDialog() {
        // No dialog is shown when there is no current activity.
        SyvanexApplication.currentActivity?.let { AlertDialog.Builder(it) }.let {
            it?.apply {
                setPositiveButton(textProvider.getText("Login:Error:Ok"), DialogButtonListener(10))
                setTitle(textProvider.getText("Login:Error:Title"))
                setMessage(textProvider.getText("Login:Error:Message"))
                create()
                show()
            }
        }
    }

    @Subscribe
    @Throws(KeyStoreException::class)
    fun onLoginResponse(event: LoginResponseEvent) {
        // Cleared first so that either outcome allows a new attempt.
        loadingShown = false
        if (event.success) {
            UiHelpers.trackLoginSuccess(loginMethod)
            sessionHandler.refresh()
            // Nothing is offered for saving when the credentials came from Google or were
            // decrypted by touch ID.
            if (!autofillSkipped && loginMethod != "touch_id") {
                // AutofillManager exists only from API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    a0().getSystemService(AutofillManager::class.java).commit()
                }
                // Only trailing whitespace is trimmed, and only in the copy offered for saving.
                val savedUsername = username.trimEnd()
                val savedPassword = password
                val activity = Z()

                // offer to save the credentials with Google
                val requestBuilder = N.i_2(4)
                val signInPassword = p4.l_2(savedUsername, savedPassword)
                requestBuilder.i = signInPassword
                val saveRequest = p4.i_2(signInPassword, requestBuilder.v as String?, requestBuilder.e)
                val savingClient = H4.e_2(activity, p4.m_2())
                val sessionBuilder = N.i_2(4)
                val passwordData = saveRequest.d
                sessionBuilder.i = passwordData
                sessionBuilder.e = saveRequest.i
                val theme = sessionBuilder.e
                val requestSessionId = saveRequest.e
                if (requestSessionId != null) {
                    sessionBuilder.v = requestSessionId
                }
                val clientSessionId = savingClient.k
                sessionBuilder.v = clientSessionId
                val sessionRequest = p4.i_2(passwordData, clientSessionId, theme)

                val apiCall = m_2()
                apiCall.b = arrayOf(H4.k_2.c)
                apiCall.e = L2.l_2(savingClient, 12, sessionRequest)
                apiCall.c = false
                apiCall.d = 1536
                val task = savingClient.b(0, apiCall.b())
                val mainExecutor = T4.k_2.a
                task.e(mainExecutor, CallbackAdapter(0, StartupConfigurator(3)))
                task.d(mainExecutor, TaskCallbacks(10))
            }
            biometricAuth.cancelAuthentication()
            // Credentials are not kept in memory after a successful login.
            username = ""
            password = ""
            SyvanexApplication.currentActivity?.let {
                ActivityTasks.run(6, it)
            }
        } else {
            val bundle = Bundle()
            // Lets the error screen show which username failed.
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
                        // This branch passes no bundle, unlike the other error types.
                        UiHelpers.showError(message)
                    } else {
                        showComposeMessage(
                            textProvider.getText(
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
            UiHelpers.trackLoginFailure(errorType)
            // A failed login drops the Google session, the biometric key and the touch ID flags,
            // so stored credentials are not tried again.
            GoogleSignOut.signOut(Z())

            // forget the stored biometric key after a failed login
            val helper = biometricAuth
            helper.keyStore.deleteEntry(helper.keyAlias)
            accountState.touchIdEnabled = false
            accountState.touchIdPromptShown = false
            sessionHandler.refresh()
            username = ""
            password = ""
        }
        // Reset after both outcomes so the next attempt is not reported as touch ID by default.
        loginMethod = ""
    }

    fun showComposeMessage(it: String) {
        // Each call replaces the composable content, with the given text passed to LoginScreen.
        this.b0().findViewById<ComposeView>(R.id.loginComposable).apply {
            setViewCompositionStrategy(B0_2.e)
            setContent {
                LoginScreen(this@Login, it)
            }
        }
    }

}
