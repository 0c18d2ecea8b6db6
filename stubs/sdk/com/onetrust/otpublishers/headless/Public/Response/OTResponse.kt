// Stand-in for the OneTrust SDK's response type (see OTPublishersHeadlessSDK).
package com.onetrust.otpublishers.headless.Public.Response

class OTResponse(val responseType: String, val responseCode: Int, val responseMessage: String)
