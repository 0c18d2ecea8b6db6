package app.webview

/** Posted after the registration deep link is handled, asking for the web view. */
class WebViewRequest
