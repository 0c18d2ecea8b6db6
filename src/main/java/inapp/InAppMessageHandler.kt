/*
 * One object serves as all three Firebase In-App Messaging listeners. A clicked action opens its
 * URL through DeepLinkHandler, a message that fails to display is logged as a warning under the
 * "BINGO" tag, and each impression becomes an "in_app_message_impression" analytics event carrying
 * the campaign name.
 */
package inapp

import android.os.Bundle
import android.util.Log
import app.analytics.AnalyticsLogger
import app.deeplink.DeepLinkHandler
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

/** In-app messages: a tapped action opens its link in the app; impressions are logged. */
object InAppMessageHandler : FirebaseInAppMessagingClickListener, FirebaseInAppMessagingDisplayErrorListener,
    FirebaseInAppMessagingImpressionListener {

    override fun messageClicked(message: InAppMessage, action: Action) {
        // An action without a URL does nothing.
        action.actionUrl?.let { DeepLinkHandler.handleLink(it, true) }
    }

    override fun displayErrorEncountered(message: InAppMessage, reason: String) {
        Log.w("BINGO", "In-app message ${message.campaignName} not shown: $reason")
    }

    override fun impressionDetected(message: InAppMessage) {
        // Only the campaign name is sent with the impression, under the key "campaign".
        AnalyticsLogger.logEvent("in_app_message_impression", Bundle().apply { putString("campaign", message.campaignName) })
    }
}
