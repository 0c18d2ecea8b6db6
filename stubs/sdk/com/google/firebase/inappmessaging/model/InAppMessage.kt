// Stand-in for Firebase In-App Messaging's message model (see FirebaseInAppMessaging).
package com.google.firebase.inappmessaging.model

class InAppMessage(val campaignName: String)

class Action(val actionUrl: String?)
