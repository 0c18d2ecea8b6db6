package app.config2

import android.content.Context
import android.os.Bundle
import app.actions.DialogButtonListener
import app.alert.AlertParams
import app.base.NavDestination
import app.base.NavigationController
import app.base.PendingNavigation
import app.bridge.ChatWebView
import app.bridge.GameWebView
import app.bridge.WebAppConnection
import app.chat.ChatVisibilityResponse
import app.consent2.ConsentHelper
import app.credentials.SecureCredentialStore
import app.di.ContainerHolder
import app.dialogs.DialogBuilder
import app.idupload.UploadChoiceListener
import app.inject.AlertData
import app.inject.RealityCheckStatus
import app.inject.RealityCheckTracker
import app.language.LanguageManager
import app.main.HomeActivity
import app.perfmetrics.AppProcessState
import app.perfmetrics.TraceBuilder
import app.perfmetrics.TraceRecord
import app.refs.ValueRef
import app.routing.NavHostProvider
import app.transport.PendingTrace
import app.transport.TransportDispatcher
import app.views.MeasuredTextView
import com.google.android.gms.internal.measurement.D1_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.syvanex.SyvanexApplication
import com.syvanex.game.Game
import org.json.JSONObject
import retrofit2.Response

/**
 * Runs one of several deferred actions; [type] selects the action, [target] and [load] are its inputs.
 */
internal class DispatchRunnable(
    val target: Any?,
    val type: Int,
    val load: Any?
) : Runnable {
    /**
     * Each branch casts target and load to the types it expects, and a mismatch throws
     * ClassCastException. Any type outside 0 to 14 falls through to the last branch.
     */
    override fun run() {
        if (type == 0) {
            val holder = target as SharedPreferencesHolder
            val context = load as Context?
            if (holder.sharedPreferences == null && context != null) {
                holder.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
            }
        } else if (type == 1) {
            val trace = target as AppStartTrace
            val traceBuilder = load as TraceBuilder
            AppStartTrace.V_3
            val record = traceBuilder.g() as TraceRecord
            val state = AppProcessState.FOREGROUND_BACKGROUND
            trace.e.log(record, state)
        } else if (type == 2) {
            val dispatcher = target as TransportDispatcher
            val pending = load as PendingTrace
            TransportDispatcher.logger
            dispatcher.dispatch(pending.record, pending.state)
        } else if (type == 3) {
            val listener = target as com.onetrust.otpublishers.headless.UI.TVUI.fragments.o_2
            val it: Response<*> = load as Response<*>
            val fragment = listener.a
            try {
                // A null body changes nothing. A body that is not a String, or not valid JSON, is
                // caught and logged, and the fragment is left as it was.
                if (it.body() != null) {
                    val json = JSONObject(it.body() as String)
                    val dataUtils = com.onetrust.otpublishers.headless.UI.TVUI.datautils.e_2.a()
                    com.onetrust.otpublishers.headless.UI.TVUI.fragments.q_2.c1
                    val vendorsDetails = fragment.g0(dataUtils, json)
                    fragment.U0.v = vendorsDetails
                    fragment.b1 = 1
                }
            } catch (exception: Exception) {
                D1_2.r("Error while fetching IAB Vendor Disclosure details:  ", exception, "TV Vendor", 6)
            }
        } else if (type == 4) {
            ChatWebView.updateLayout(target as HomeActivity, load as ChatWebView)
        } else if (type == 5) {
            val chatView = target as ChatWebView
            val orientation = load as ValueRef
            ChatWebView.Companion
            chatView.callChatScript("onOrientationChange('" + orientation.element + "')")
        } else if (type == 6) {
            val realityCheckConfig = target as AlertData
            val timeKeeper = load as AlertData
            Game.INSTANCE
            RealityCheckTracker.store
            // The acknowledgement is sent before both dialogs are shown, in list order.
            ConsentHelper.sendAcknowledgement(RealityCheckTracker.dialogState, RealityCheckStatus.SHOWN)
            ConsentHelper.showDialogs(listOf(realityCheckConfig, timeKeeper))
        } else if (type == 7) {
            val gameView = target as GameWebView
            val response = load as ChatVisibilityResponse
            GameWebView.Companion
            // The response's string form is placed directly inside the script call.
            gameView.runGameScript("setChatVisibility($response)")
        } else if (type == 8) {
            val gameView = target as GameWebView
            val jsonString = load as JSONObject
            GameWebView.Companion
            // JSONObject.toString gives JSON text, so the script receives an object literal, for
            // example onBroadcastMessage({"a":1}).
            gameView.runGameScript("onBroadcastMessage($jsonString)")
        } else if (type == 9) {
            val activity = target as HomeActivity
            val connection = load as WebAppConnection
            DialogBuilder(activity).apply {
                setTitle(connection.languageManager.value.translate("Game:Error:LowFunds:Title"))
                val prompt = connection.languageManager.value.translate("Game:Error:LowFunds:Prompt")
                (params as AlertParams).message = prompt
                setPositiveButton(connection.languageManager.value.translate("Game:Error:LowFunds:Yes"), DialogButtonListener(8))
                setNegativeButton(connection.languageManager.value.translate("Game:Error:LowFunds:No"), DialogButtonListener(9))
                create().show()
            }
        } else if (type == 10) {
            val currentScreen = target as NavDestination
            val mArgs = load as Bundle?
            val pending = NavigationController.pendingNavigation
            try {
                val appContext = SyvanexApplication.appContext
                val navController = NavHostProvider.current()
                // With no nav controller, or an unavailable screen, nothing happens and nothing is
                // kept for later.
                if (navController != null && currentScreen.isAvailable()) {
                    currentScreen.prepare()
                    NavigationController.screenState.setValue(currentScreen)
                    // popBackStack returns false when the route is not on the back stack. The
                    // screen is also navigated to fresh when nothing is left on the back stack.
                    if (!navController.popBackStack(currentScreen.route(), false, false) || !navController.hasBackStack()) {
                        val actionName = currentScreen.actionId()
                        navController.navigate(actionName, mArgs)
                    }
                }
            } catch (e: Exception) {
                // Keep the navigation so it can be replayed later.
                NavigationController.pendingNavigation = PendingNavigation(currentScreen, mArgs)
            }
        } else if (type == 11) {
            val successAction = target as (JSONObject) -> Unit
            val credentials = load as JSONObject
            SecureCredentialStore.Companion
            successAction(credentials)
        } else if (type == 12) {
            val successAction = target as (JSONObject) -> Unit
            val json = load as String
            SecureCredentialStore.Companion
            // Text that is not valid JSON throws JSONException here, and this branch does not
            // catch it.
            successAction(JSONObject(json))
        } else if (type == 13) {
            val failedAction = target as () -> Unit
            val deletedKeyAction = load as () -> Unit
            SecureCredentialStore.Companion
            // The failed action always runs before the deleted-key action.
            failedAction()
            deletedKeyAction()
        } else if (type == 14) {
            val activity = target as HomeActivity
            val reason = load as String
            val container = ContainerHolder.container
            // The dialog needs the container to reach LanguageManager. Without the container it
            // throws instead of showing.
            if (container != null) {
                // The three slots are filled in the order the choices are listed in the dialog.
                val choices = arrayOfNulls<String>(3)
                val languageManager = container.registry.rootScope.get(null, LanguageManager::class, null) as LanguageManager

                DialogBuilder(activity)
                    .apply {
                        setTitle(languageManager.translate("IDUpload:Title"))
                        choices[0] = languageManager.translate("IDUpload:Photos")
                        choices[1] = languageManager.translate("IDUpload:Browse")
                        choices[2] = languageManager.translate("IDUpload:Cancel")
                        val choiceListener = UploadChoiceListener(2, reason)
                        val alertParams = params as AlertParams
                        alertParams.items = choices
                        alertParams.itemsListener = choiceListener
                        create().show()
                    }
            } else throw IllegalStateException("KoinApplication has not been started".toString())
        } else {
            val onLineCount = target as (Int) -> Unit
            val textView = load as MeasuredTextView
            onLineCount(textView.lineCount)
        }
    }
}
