/*
 * Opens the system document picker for images after storing docType and enabled and registering
 * this instance on EventBus. The UploadDocumentEvent that BaseDocumentUploader handles can then
 * start the upload.
 */
package app.upload

import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import org.greenrobot.eventbus.EventBus
import com.syvanex.SyvanexApplication

class ImageDocumentPicker : BaseDocumentUploader() {
    /**
     * Must be assigned before pickDocument runs, or reading the lateinit property throws.
     */
    lateinit var resultLauncher : ActivityResultLauncher<Intent>

    fun pickDocument(documentType: String, enabled: Boolean) {
        this.docType = documentType
        this.enabled = enabled
        // The isRegistered check stops repeated picks from registering the same instance again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val photoPickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // With no current activity the picker is not launched, but the EventBus registration above
        // stays in place.
        if (SyvanexApplication.currentActivity != null) {
            resultLauncher.launch(photoPickerIntent)
        }
    }
}
