/*
 * Handles the result of each activity launcher HomeActivity registers, with kind choosing the
 * branch and how target is cast. Kind 0 reads a saved Google credential and passes its id and
 * password to one GoogleSignOut callback, or passes the ApiException to another. Kinds 4 and 5
 * decode a bitmap into the picker or the camera uploader and post UploadDocumentEvent, and any
 * other kind hands the PDF's URI to PdfUploader.
 */
package lambdas

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.concurrent.UploadDocumentEvent
import app.main.HomeActivity
import app.ui.callbacks.GoogleSignOut
import app.upload.CameraCaptureUploader
import app.upload.ImageDocumentPicker
import app.upload.PdfUploader
import com.syvanex.SyvanexApplication
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import org.greenrobot.eventbus.EventBus

/**
 * The activity results HomeActivity registers: 0 the Google saved-password sign-in, 4 the image
 * picker, 5 the camera and 6 the PDF picker. A picked image or photo becomes the uploader's bitmap
 * and UploadDocumentEvent starts its upload; a cancelled choice is reported to the page.
 */
class LauncherResultCallback(private val kind: Int, private val target: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Only the picker, camera and PDF branches check the result code. Kind 0 relies on
        // getSignInCredentialFromIntent throwing ApiException when the result holds no credential.
        val ok = result.resultCode == Activity.RESULT_OK
        when (kind) {
            0 -> {
                val activity = target as HomeActivity
                try {
                    val credential = Identity.getSignInClient(activity).getSignInCredentialFromIntent(result.data)
                    // A credential without a password passes an empty string.
                    @Suppress("UNCHECKED_CAST")
                    (GoogleSignOut.clientFactory as (String, String) -> Unit)(credential.id, credential.password ?: "")
                } catch (e: ApiException) {
                    @Suppress("UNCHECKED_CAST")
                    (GoogleSignOut.clientSupplier as (Any?) -> Unit)(e)
                }
            }
            4 -> {
                val picker = target as ImageDocumentPicker
                val uri = result.data?.data
                val activity = SyvanexApplication.currentActivity
                // The upload starts only with an OK result, a returned URI and a current activity
                // whose content resolver can read it; use closes the stream after decoding.
                if (ok && uri != null && activity != null) {
                    picker.bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    EventBus.getDefault().post(UploadDocumentEvent())
                } else {
                    com.bumptech.glide.c_2.v0()
                }
            }
            5 -> {
                val camera = target as CameraCaptureUploader
                val file = camera.photoFile
                // Decodes the file held in photoFile; if none is set, the result counts as
                // cancelled.
                if (ok && file != null) {
                    camera.bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    EventBus.getDefault().post(UploadDocumentEvent())
                } else {
                    com.bumptech.glide.c_2.v0()
                }
            }
            else -> {
                val pdfUploader = target as PdfUploader
                val uri = result.data?.data
                val activity = SyvanexApplication.currentActivity
                if (ok && uri != null && activity != null) {
                    pdfUploader.uploadFromUri(uri, activity)
                } else {
                    com.bumptech.glide.c_2.v0()
                }
            }
        }
    }
}
