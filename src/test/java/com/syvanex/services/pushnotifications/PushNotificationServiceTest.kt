/*
 * Builds a push message as the messaging SDK would deliver it, passes it to
 * PushNotificationService and follows it through: the posted notification, the intent its tap
 * carries, and the running app taking that intent and logging the tap to the Backend. The activity
 * is launched first so that the tap can be delivered to a running app.
 */
package com.syvanex.services.pushnotifications

import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import support.App
import support.Backend

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushNotificationServiceTest {
    @Test
    fun aMessageWithALinkShowsANotificationWhoseTapOpensTheAppWithTheLink() {
        val app = App.launch()
        val link = "https://www.mainsite.example/games/bingo-90"
        // The message as the messaging SDK hands it to the service.
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Bingo 90 starts soon")
            putString("gcm.n.body", "Your room opens in 5 minutes")
            putString("link", link)
            putString("campaign", "evening")
        })
        // setupService creates the service first, so onMessageReceived runs on a service set up
        // the way the system would start it.
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(message)

        val manager = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.single()
        // savedIntent is the intent wrapped in the content PendingIntent, the one a tap would
        // deliver.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(link, tap.dataString)
        assertEquals("evening", tap.getStringExtra("campaign"))
        assertTrue(tap.getBooleanExtra("isPushNotification", false))

        // The tap brings the running app forward with that intent, and the tap is logged to the backend.
        app.newIntent(tap).pause().resume()
        assertTrue(App.waitUntil { Backend.logs().any { "Push Notification Tapped" in it && "evening" in it } })
    }
}
