package app.service

import app.upload.BaseDocumentUploader

/** The document uploader Koin serves as BaseDocumentUploader: the shared upload of a picked bitmap. */
class SharedService : BaseDocumentUploader()
