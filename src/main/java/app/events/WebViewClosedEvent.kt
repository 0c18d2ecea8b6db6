package app.events

/** The utility web view (account pages) was closed; [url] is the page it showed. */
class WebViewClosedEvent(val url: String = "")
