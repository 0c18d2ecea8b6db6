package app.ui2

import app.service.SharedService
import app.upload.PdfUploader

// Kinds 0 and 1 build Koin singletons: 0 the PDF uploader, any other kind the shared uploader.
internal class ServiceFactory<T>(private val factoryKind: Int) : Function2<Any?, Any?, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): T {
        return when (factoryKind) {
            0 -> PdfUploader()

            else -> SharedService()
        } as T
    }
}
