package app.ui2

import app.service.SharedService
import app.upload.PdfUploader
import reorder.DragItem

// Kinds 0 and 1 build Koin singletons; any other kind checks a dragged item against a target item.
internal class ServiceFactory(private val factoryKind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (factoryKind) {
            0 -> PdfUploader()

            1 -> SharedService()

            else -> {
                val draggingItem = first as DragItem
                val item = second as DragItem
                draggingItem.moveTo(item.position)
            }
        }
    }
}
