package app.upload

import android.content.Intent
import android.provider.MediaStore
import app.ui4.AppHelpers
import com.syvanex.SyvanexApplication

class ImageDocumentPicker : BaseDocumentUploader() {
    lateinit var resultLauncher : AppHelpers

    fun pickDocument(documentType: String, enabled: Boolean) {
        this.docType = documentType
        this.enabled = enabled
        // The e check stops repeated picks from calling j again for the same instance.
        if (!Ob.d_2.b().e(this)) {
            Ob.d_2.b().j(this)
        }

        val photoPickerIntent = Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Without a current activity nothing is launched, but docType and enabled are already set.
        if (SyvanexApplication.currentActivity != null) {
            resultLauncher.dispatchLaunch(photoPickerIntent)
        }
    }
}
