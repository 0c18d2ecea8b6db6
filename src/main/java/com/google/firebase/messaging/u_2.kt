package com.google.firebase.messaging

import androidx.activity.ComponentActivity
import app.inject.LogRequest
import app.socket.ConnectionTracker
import app.socket.connectSession
import app.callbacks.DispatchingCallback
import app.requests.RequestQueueSingleton
import com.android.volley.Response
import com.syvanex.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import logging.Loggable
import logging.LogstashProvider
import ui.SpinnerController

/**
 * The app's small runnables, picked by kind: 6 asks the activity for insets again, 8 follows a
 * balance change (the balance is snapshot state, so nothing more is drawn by hand), 10 sends the
 * queued logs, 11 reconnects the session socket, 13 shows the loading spinner with a text key.
 */
class u_2(private val kind: Int, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (arg as ComponentActivity).findViewById<android.view.View>(R.id.mainLayout)?.requestApplyInsets()
            10 -> {
                val provider = arg as LogstashProvider
                val sent = synchronized(provider.queue) { provider.queue.toList() }
                val body = provider.json.encodeToString(ListSerializer(Loggable.serializer()), sent)
                RequestQueueSingleton.getInstance().addToRequestQueue(LogRequest(body, Response.Listener<String> {
                    synchronized(provider.queue) { provider.queue.removeAll(sent) }
                    provider.scheduleFlush()
                }, DispatchingCallback(15)))
            }
            11 -> GlobalScope.launch { connectSession(arg as ConnectionTracker, this) }
            13 -> SpinnerController.show(arg as String)
            else -> Unit
        }
    }
}
