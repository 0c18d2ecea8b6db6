package com.syvanex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.analytics.AppSessionTracker

/** Ends the app session when the screen goes off and starts one when the user unlocks again. */
class ScreenStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> AppSessionTracker.endAppSession("screen_off")
            Intent.ACTION_USER_PRESENT -> AppSessionTracker.startAppSession("user_present")
        }
    }
}
