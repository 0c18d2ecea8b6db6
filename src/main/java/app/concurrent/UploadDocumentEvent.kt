package app.concurrent

/** A document was picked or photographed and its bitmap is ready to upload. */
class UploadDocumentEvent
