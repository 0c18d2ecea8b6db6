package app.webview

/** Posted by the game screen when it shows an already loaded game again instead of reloading it. */
class LoginWebView
