/*
 * Carries a deferred action as a Runnable whose run method picks the work from an integer type,
 * with a target and a load as inputs. The actions update a chat layout, pass orientation, chat
 * visibility and broadcast messages into web views as script calls, and send an acknowledgement
 * before showing alert dialogs. Others build translated dialogs, navigate, invoke stored callbacks
 * and report a TextView's line count. The instance holds only its three constructor values, so
 * running it again repeats the same action.
 */
package app.config2

import android.content.Context
import android.os.Bundle
import app.actions.DialogButtonListener
import app.navigation.NavDestination
import app.navigation.NavigationController
import app.navigation.PendingNavigation
import app.bridge.ChatWebView
import app.bridge.GameWebView
import app.bridge.WebAppConnection
import kotlinx.serialization.json.JsonObject as ChatVisibilityResponse
import app.consent2.ConsentHelper
import org.koin.core.context.GlobalContext
import android.app.AlertDialog.Builder as DialogBuilder
import app.login.handlers.LoginDialogClickListener as UploadChoiceListener
import app.inject.AlertData
import app.inject.AcknowledgementType as RealityCheckStatus
import app.inject.ServiceLocator as RealityCheckTracker
import app.language.LanguageManager
import app.main.HomeActivity
import app.navigation.NavigationController as NavHostProvider
import android.widget.TextView as MeasuredTextView
import com.google.firebase.perf.metrics.AppStartTrace
import com.syvanex.SyvanexApplication
import com.syvanex.game.Game
import org.json.JSONObject
import retrofit2.Response
import androidx.navigation.NavController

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
     * ClassCastException. Any type outside 4 to 14 falls through to the last branch.
     */
    override fun run() {
        // The type is compared branch by branch, and only the first match runs.
        if (type == 4) {
            ChatWebView.updateLayout(target as HomeActivity, load as ChatWebView)
        } else if (type == 5) {
            val chatView = target as ChatWebView
            val orientation = load as ValueRef
            ChatWebView.Companion
            // String concatenation turns element into text inside single quotes, so the value
            // portrait gives onOrientationChange('portrait'), and a null element gives 'null'.
            chatView.callChatScript("onOrientationChange('" + orientation.element + "')")
        } else if (type == 6) {
            val realityCheckConfig = target as AlertData
            val timeKeeper = load as AlertData
            RealityCheckTracker.sessionService
            // The acknowledgement with status SHOWN is sent before both alerts are shown, in the
            // listed order.
            ConsentHelper.sendAcknowledgement(RealityCheckTracker.fallbackUrl, RealityCheckStatus.SHOWN)
            ConsentHelper.showDialogs(listOf(realityCheckConfig, timeKeeper))
        } else if (type == 7) {
            val gameView = target as GameWebView
            val response = load as ChatVisibilityResponse
            GameWebView.Companion
            // JsonObject's toString yields JSON text, so a response of {"visible":true} produces
            // setChatVisibility({"visible":true}).
            gameView.runGameScript("setChatVisibility($response)")
        } else if (type == 8) {
            val gameView = target as GameWebView
            val jsonString = load as JSONObject
            GameWebView.Companion
            // JSONObject's toString gives compact JSON, which becomes the script argument as it
            // is.
            gameView.runGameScript("onBroadcastMessage($jsonString)")
        } else if (type == 9) {
            val activity = target as HomeActivity
            val connection = load as WebAppConnection
            // Every label is looked up by translation key, and the positive and negative buttons
            // get DialogButtonListener instances with different codes.
            DialogBuilder(activity).apply {
                setTitle(connection.languageManager.value.translate("Game:Error:LowFunds:Title"))
                val prompt = connection.languageManager.value.translate("Game:Error:LowFunds:Prompt")
                setMessage(prompt)
                setPositiveButton(connection.languageManager.value.translate("Game:Error:LowFunds:Yes"), DialogButtonListener(8))
                setNegativeButton(connection.languageManager.value.translate("Game:Error:LowFunds:No"), DialogButtonListener(9))
                create().show()
            }
        } else if (type == 10) {
            val currentScreen = target as NavDestination
            // The Bundle may be null and is passed on unchanged to navigate or to
            // PendingNavigation.
            val mArgs = load as Bundle?
            val pending = NavigationController.pendingNavigation
            // Any Exception in this block stores the screen and arguments as a PendingNavigation
            // instead of reaching the caller.
            try {
                val appContext = SyvanexApplication.appContext
                val navController = NavHostProvider.current()
                // Without a controller or an available screen nothing happens, and no pending
                // navigation is stored either.
                if (navController != null && currentScreen.isAvailable()) {
                    currentScreen.prepare()
                    NavigationController.screenState.setValue(currentScreen)
                    // Navigation happens only when popping to the route fails, meaning the route
                    // is not on the back stack, or when the stack is empty after popping.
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
            // Generic types are erased, so this cast checks only for a one-argument function, and
            // a wrong parameter type fails only when the function is called.
            val successAction = target as (JSONObject) -> Unit
            val credentials = load as JSONObject
            successAction(credentials)
        } else if (type == 12) {
            val successAction = target as (JSONObject) -> Unit
            val json = load as String
            // The JSONObject constructor throws JSONException on malformed text, and that
            // exception leaves run.
            successAction(JSONObject(json))
        } else if (type == 13) {
            val failedAction = target as () -> Unit
            val deletedKeyAction = load as () -> Unit
            // The failure callback runs first. If it throws, the second callback is skipped.
            failedAction()
            deletedKeyAction()
        } else if (type == 14) {
            val activity = target as HomeActivity
            val reason = load as String
            // Koin's getOrNull returns null when Koin has not been started, which leads to the
            // exception below.
            val container = GlobalContext.getOrNull()
            if (container != null) {
                val choices = arrayOfNulls<String>(3)
                val languageManager = container.get<LanguageManager>()

                DialogBuilder(activity)
                    .apply {
                        setTitle(languageManager.translate("IDUpload:Title"))
                        // The array is filled inside apply, before setItems, and its indices 0 to
                        // 2 become the list rows in that order.
                        choices[0] = languageManager.translate("IDUpload:Photos")
                        choices[1] = languageManager.translate("IDUpload:Browse")
                        choices[2] = languageManager.translate("IDUpload:Cancel")
                        // The chosen row is handled by the listener, which receives the reason
                        // string.
                        val choiceListener = UploadChoiceListener(2, reason)
                        setItems(choices, choiceListener)
                        create().show()
                    }
            } else throw IllegalStateException("KoinApplication has not been started".toString())
        } else {
            val onLineCount = target as (Int) -> Unit
            val textView = load as MeasuredTextView
            // TextView.getLineCount returns 0 before the view has a layout.
            onLineCount(textView.lineCount)
        }
    }
}

// The Ref that carries the chat orientation ("portrait" or "landscape") into type 5.
private typealias ValueRef = kotlin.jvm.internal.Ref.ObjectRef<*>

/** Whether anything is left on the back stack. */
private fun NavController.hasBackStack(): Boolean = currentBackStackEntry != null
