/*
 * Reads a file's bytes from a content URI and posts them as a ".pdf" multipart upload for the
 * current docType through DocumentUploadRequest. The loading spinner is posted first, and the
 * bytes are read on the calling thread. A main-dispatcher coroutine then builds the URL, suspends
 * until the request resumes with (success, status), and hands that on before activity task 10
 * runs. If reading throws, c_2.v0 runs instead and task 10 still runs.
 */
package app.upload

import org.koin.core.component.KoinComponent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.main.HomeActivity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import login2.ProfileSession
import app.ui.ActivityTasks
import org.koin.core.component.inject

class PdfUploader : KoinComponent, CoroutineScope  {
    /**
     * Koin resolves this only on first .value, which happens inside the coroutine.
     */
    val serviceLazy = inject<ProfileSession>()
    var docType: String = ""

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    var resultLauncher : ActivityResultLauncher<Intent>? = null
    val mainHandler = Handler(Looper.getMainLooper())

    fun uploadFromUri(uri: Uri, context: HomeActivity) {
        SyvanexApplication.currentActivity?.runOnUiThread(
            u_2(13, "LoadingSpinner:Uploading:Android"))

        try {
            // Convert the byte data from the URI
            val inputStream = context.contentResolver?.openInputStream(uri)
            // The whole stream is read and then closed; a null stream gives an
            // empty upload.
            val imageBytes = inputStream?.use { it.readBytes() } ?: ByteArray(0)

            // Only the read above is covered by the try. launch returns at once, so exceptions
            // thrown inside the coroutine do not reach this catch.
            launch {
                val service = serviceLazy.value
                val fullName = service.getPrimaryName() + service.getProfile().environment.identityDocumentPath
                // docType is read when the coroutine runs, so a change made after this call but
                // before dispatch would be used.
                val url = fullName + "?docType=" + docType
                val volleyResult = suspendCoroutine<Any?> { DocumentUploadRequest(url, it, imageBytes, ".pdf") }

                com.bumptech.glide.c_2.w0(volleyResult as Pair<Boolean, Int>)
                SyvanexApplication.currentActivity?.let { ActivityTasks.run(10, it) }
            }
        }
        catch (e: Exception) {
            // Something went wrong generating using the image byte data from the URI
            com.bumptech.glide.c_2.v0()
            SyvanexApplication.currentActivity?.let { ActivityTasks.run(10, it) }
        }
    }
}
