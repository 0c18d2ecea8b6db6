// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging), which the
// registry does not serve. It keeps the app's settings and listeners; it fetches and shows no
// campaigns, so the listeners are never called.
package com.google.firebase.inappmessaging

import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class FirebaseInAppMessaging private constructor() {
    /**
     * Starts false in this stub, unlike Firebase, which collects data automatically unless the app
     * or its manifest turns it off.
     */
    var isAutomaticDataCollectionEnabled = false
        private set
    private val clickListeners = LinkedHashSet<FirebaseInAppMessagingClickListener>()
    private val errorListeners = LinkedHashSet<FirebaseInAppMessagingDisplayErrorListener>()
    private val impressionListeners = LinkedHashSet<FirebaseInAppMessagingImpressionListener>()

    fun setAutomaticDataCollectionEnabled(enabled: Boolean) {
        isAutomaticDataCollectionEnabled = enabled
    }

    fun addClickListener(listener: FirebaseInAppMessagingClickListener) {
        clickListeners.add(listener)
    }

    fun addDisplayErrorListener(listener: FirebaseInAppMessagingDisplayErrorListener) {
        errorListeners.add(listener)
    }

    fun addImpressionListener(listener: FirebaseInAppMessagingImpressionListener) {
        impressionListeners.add(listener)
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        /**
         * Needs no initialized FirebaseApp here, unlike Firebase.
         */
        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}

fun interface FirebaseInAppMessagingClickListener {
    fun messageClicked(message: InAppMessage, action: Action)
}

fun interface FirebaseInAppMessagingDisplayErrorListener {
    fun displayErrorEncountered(message: InAppMessage, reason: String)
}

fun interface FirebaseInAppMessagingImpressionListener {
    fun impressionDetected(message: InAppMessage)
}
