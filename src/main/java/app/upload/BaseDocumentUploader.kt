/*
 * Holds a document type and a bitmap, waits for one UploadDocumentEvent on EventBus, then
 * compresses the bitmap to JPEG and posts it with DocumentUploadRequest on the main dispatcher.
 * The coroutine suspends until the request resumes it with a Pair of success flag and status code.
 * That Pair is passed on, activity task 10 runs, and the bitmap is recycled. docType and bitmap
 * must be set before the event arrives.
 */
package app.upload

import org.koin.core.component.KoinComponent
import android.graphics.Bitmap
import app.concurrent.UploadDocumentEvent
import app.language.LanguageManager
import app.ui.ActivityTasks
import login2.ProfileSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.firebase.messaging.u_2
import com.syvanex.SyvanexApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.io.ByteArrayOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

abstract class BaseDocumentUploader: KoinComponent, CoroutineScope {
    var docType: String = ""
    var enabled: Boolean = false
    var bitmap: Bitmap? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    @Subscribe
    fun onUploadDocument(@Suppress("UNUSED_PARAMETER") event: UploadDocumentEvent) {
        // Registered when the picker or camera started; the chosen bitmap is uploaded once.
        EventBus.getDefault().unregister(this)
        uploadBitmap()
    }

    /**
     * Does nothing when bitmap is null, and the spinner is not shown in that case. Compression
     * runs on the calling thread before the coroutine starts.
     */
    fun uploadBitmap() {
        bitmap?.let { bitmap ->
            SyvanexApplication.currentActivity?.runOnUiThread(
                u_2(13, "LoadingSpinner:Uploading:Android"))

            // Convert the bitmap to JPEG byte data
            val stream = ByteArrayOutputStream()
            // Quality 60 on the 0–100 JPEG scale; the whole image ends up in memory as one byte
            // array.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream)
            val imageBytes = stream.toByteArray()
            stream.close()

            launch {
                val profileSession = profileSessionLazy.value
                val fullName = profileSession.getPrimaryName() + profileSession.getProfile().environment.identityDocumentPath
                // docType is appended without encoding. For example, docType "passport" gives the
                // primary name, then the document path, then "?docType=passport".
                val url = fullName + "?docType=" + docType

                // Constructing the request is enough to send it, because its init block queues it.
                // Its deliverResponse or deliverError resumes this continuation.
                val volleyResult = suspendCoroutine<Any?> { DocumentUploadRequest(url, it, imageBytes, ".jpg") }

                // Prepare the response to be delivered
                com.bumptech.glide.c_2.w0(volleyResult as Pair<Boolean, Int>)
                SyvanexApplication.currentActivity?.let { ActivityTasks.run(10, it) }

                // Recycled only after the upload result is handled; the request uses the separate
                // imageBytes array, not the bitmap.
                bitmap.recycle()
            }
        }
    }

    private val serviceLazy = inject<LanguageManager>()
    private val profileSessionLazy = inject<ProfileSession>()
}
