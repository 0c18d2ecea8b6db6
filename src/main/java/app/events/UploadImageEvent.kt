package app.events

/** A script that tells the account page the result of a document upload. */
class UploadImageEvent(val script: String)
