package app.upload

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.activity.result.ActivityResultLauncher
import org.greenrobot.eventbus.EventBus
import com.syvanex.SyvanexApplication
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraCaptureUploader : BaseDocumentUploader() {
    var photoFile: File? = null

    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    companion object {
        /**
         * Method for creating the temporary photo file that is returned by the Android Camera app
         */
        @JvmStatic
        fun createImageFile(): File {
            // Locale.ROOT keeps the timestamp digits ASCII whatever the device locale.
            val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
            val fileName = "JPEG_${ts}_"
            val storageDir = SyvanexApplication.currentActivity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // createTempFile adds a random part after the prefix, so two captures never share a
            // name.
            val file = File.createTempFile(fileName, ".jpg", storageDir!!)
            file.absolutePath
            return file
        }
    }

    fun capturePhoto(documentType: String, enabled: Boolean) {
        this.docType = documentType
        this.enabled = enabled
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Ask if an app can handle the camera capture intent, typically it should be the Android camera app.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Proceeds only if some app handles the capture intent; otherwise photoFile keeps its
        // previous value.
        if (takePictureIntent.resolveActivity(SyvanexApplication.currentActivity!!.packageManager) != null) {
            var file: File? = null
            // Create the File where the photo should go - with a bit of error handling if required.
            try {
                val imageFile = createImageFile()

                SyvanexApplication.currentActivity?.let {
                    // The content URI lets the camera app write this app-private file; the
                    // authority must match the declared FileProvider.
                    val photoURI = FileProvider.getUriForFile(it, "air.com.syvanex.bingo", imageFile)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    resultLauncher.launch(takePictureIntent)
                }
                file = imageFile
            } catch (ex: IOException) {
                // No capture was started, so stop waiting for an upload event
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }
            // After an IOException this is null, replacing any earlier photo file.
            photoFile = file
        }
    }
}
