package app.events

/** The utility web view (account pages) was closed. */
class WebViewClosedEvent
