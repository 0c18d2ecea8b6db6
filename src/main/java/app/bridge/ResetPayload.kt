package app.bridge

import app.deeplink.DeepLinkHandler

/**
 * Follows the link of a navigation payload (the body of the ResetPayloadContinuation lambda kept
 * in outside/). A payload of another type throws ClassCastException.
 */
fun resetPayloadContinuation(payload: UserActionPayload) {
    DeepLinkHandler.handleLink((payload.payload as NavigationPayloadData).data.location, false)
}
