/*
 * Turns Firebase messages into local notifications and registers the device token with a back end.
 * onMessageReceived acts only on messages that carry a notification payload. It copies the data
 * pairs into an intent for MainActivity, wraps that intent in a pending intent and posts a
 * high-importance notification. onNewToken and registerToken use the CounterState and
 * RemoteConfigHelper held in the global Koin container. They build a JSON body and queue a
 * PushNotificationRequest, which is sent later by the shared request queue.
 */
package com.syvanex.services.pushnotifications

import org.koin.core.context.GlobalContext
import com.syvanex.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.syvanex.MainActivity
import com.syvanex.SyvanexApplication
import app.inject.RemoteConfigHelper
import app.device.DeviceInfo
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.requests.RequestQueueSingleton
import app.notifications.PushNotificationRequest
import app.callbacks.DispatchingCallback
import app.config.AppEnvironment
import login2.CounterState

class PushNotificationService : FirebaseMessagingService(), KoinComponent {
    /**
     * Koin lookups here resolve from the global container, so it must be started before Firebase
     * delivers a message or a token.
     */
    override fun getKoin() = GlobalContext.get()
    private val remoteConfig by inject<RemoteConfigHelper>()
    val lazyDependency = lazy { GlobalContext.get().get<AppEnvironment>() }

    companion object {
        private val LOG_TAG = "PushNotification Service"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(LOG_TAG, "From: " + remoteMessage.from)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let { notification ->
            val titleNotification = notification.body
            Log.d(LOG_TAG, "Message Notification Body: $titleNotification")

            // A missing title or body becomes an empty string, so the builder always gets text.
            val title = notification.title ?: ""
            val body = titleNotification ?: ""
            val data = remoteMessage.data

            // The pending intent below always uses request code 0 with FLAG_CANCEL_CURRENT, so any
            // earlier pending intent for this activity is cancelled. Only the latest message's
            // extras reach MainActivity.
            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                data.forEach { (key: String, value: String) ->
                    if (key == "link")
                        this.data = Uri.parse(value)
                    else
                        putExtra(key, value)

                    Log.d(LOG_TAG, "$key - $value")
                }

                // This is set after the loop, so it overwrites any data entry with the same key
                // with boolean true.
                putExtra("isPushNotification", true)
            }

            // PendingIntent: a wrapper around the Intent and will launch the Intent
            // in the context of our app as if the user has clicked the icon.
            val pendingIntent = PendingIntent.getActivity(SyvanexApplication.appContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)

            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val notificationBuilder =
                NotificationCompat.Builder(this, channelId).apply {
                    setSmallIcon(R.drawable.ic_notification)
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.push_icon))
                    setContentTitle(title)
                    setContentText(body)
                    setAutoCancel(true)
                    setSound(defaultSoundUri)
                    setContentIntent(pendingIntent)
                    setWhen(System.currentTimeMillis())
                }

            // Since android Oreo notification channel is needed.
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Oreo on. Creating a channel that already exists with this
            // id does not add a second one, so running this for every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }

            // The id is fixed, so a new message replaces the notification still on screen instead
            // of stacking beside it.
            val notificationId = 0
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        // A refreshed token is sent only while CounterState reports a count. Otherwise this method
        // does nothing with it.
        if (GlobalContext.get().get<CounterState>().hasCount()) {
            registerToken(token)
        }
    }

    /**
     * The backend URL comes from remote config. If the URL is empty, nothing is sent. Otherwise
     * the user id from CounterState, the token and the device id are posted through the shared
     * request queue.
     */
    fun registerToken(token: String?) {
        val pushNotificationUrl = remoteConfig.getString("push_notification_url")

        // Save the token in our API back-end ,only if exists
        if (pushNotificationUrl.isNotEmpty()) {
            Log.d(LOG_TAG, "Start of registration\n$token")

            // The body has the form {"UserId": <count>, "DeviceToken": "<token>", "DeviceId":
            // "<id>"}, and the key names must match what the endpoint reads.
            val registrationRequest = JSONObject(
                mapOf("UserId" to GlobalContext.get().get<CounterState>().getCount(),
                    "DeviceToken" to token!!,
                    "DeviceId" to DeviceInfo.deviceId)
            )

            Log.d(LOG_TAG, pushNotificationUrl)
            Log.d(LOG_TAG, registrationRequest.toString())

            val request = PushNotificationRequest(pushNotificationUrl, registrationRequest, this, DispatchingCallback(17), DispatchingCallback(17))
            val appContext = SyvanexApplication.appContext
            // Queuing returns at once. The result arrives later through the DispatchingCallback
            // instances passed to the request.
            RequestQueueSingleton.getInstance().addToRequestQueue(request)
        }
    }
}
