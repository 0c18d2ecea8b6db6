/*
 * Opens the account's ID document page through the IDDOCUMENT link and acts as the web page
 * through its PlatformConnection bridge. A gallery pick or a camera capture is answered with
 * in-memory image data. The test then reads what Backend recorded and the last JavaScript the app
 * ran on the page. Each upload record holds the user id, document type, file name and size,
 * separated by spaces.
 */
package app.upload

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import app.lordezo.WebBridge
import com.syvanex.lordezo.LordeZo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import support.App
import support.Backend
import support.Host
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** ID document uploads from the account page: the picked image reaches the site, and the page hears the result. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DocumentUploadTest {
    /**
     * A content URI in the documents provider's form; pickPhoto registers the PNG bytes for it so
     * the app can open it.
     */
    private val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A42")

    /** Logs in and opens the ID document page; gives the page's bridge. */
    private fun openIdPage(): WebBridge {
        App.launchAndLogIn("alice", "Bingo123")
        app.deeplink.DeepLinkHandler.handleLink("IDDOCUMENT", false)
        assertTrue(App.waitUntil { App.destination() == "utility_web_view" })
        val page = LordeZo.webView!!
        Host.pageLoaded(page)
        return shadowOf(page).getJavascriptInterface("PlatformConnection") as WebBridge
    }

    /**
     * The player taps the page's upload button, picks "Photos" in the chooser and then a photo in
     * the system's picker, which hands it back to the launcher HomeActivity registered.
     */
    private fun pickPhoto(bridge: WebBridge, docType: String) {
        bridge.uploadExistingImageClicked(docType)
        App.settle()
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Upload a document", chooser.title)
        assertEquals(listOf("Photos", "Browse files", "Cancel"), chooser.items.map { it.toString() })
        // Item 0 is "Photos", which starts the system's ACTION_OPEN_DOCUMENT picker for a result.
        chooser.clickOnItem(0)

        val activity = shadowOf(App.activity)
        val picker = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Encodes a blank 40×30 bitmap as PNG to serve as the picked photo's content.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        shadowOf(App.activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(png))
        // Delivers RESULT_OK with the photo's URI to the launcher that started the picker, as the
        // system does after a pick.
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
    }

    @Test
    fun aPhotoPickedOnTheIdPageIsUploadedWithItsDocumentType() {
        pickPhoto(openIdPage(), "Passport")

        assertTrue(App.waitUntil { Backend.uploads().isNotEmpty() })
        // The single upload record splits on spaces into four fields: the player's id, the
        // document type, the file name and its byte size.
        val (userId, docType, fileName, size) = Backend.uploads().single().split(" ")
        assertEquals("1001 Passport", "$userId $docType")
        // The file is named iddocument-… and ends in .jpg even though the picked data was a PNG.
        assertTrue(fileName, fileName.startsWith("iddocument-") && fileName.endsWith(".jpg"))
        assertTrue(size.toInt() > 0)
        // The page learns the outcome through onDocumentUploadResult, here with true and the
        // status 200.
        assertTrue(App.waitUntil { shadowOf(LordeZo.webView).lastEvaluatedJavascript == "onDocumentUploadResult(true, 200)" })
    }

    @Test
    fun aPhotoTakenWithTheCameraIsUploaded() {
        val bridge = openIdPage()
        // Registers a camera activity that resolves ACTION_IMAGE_CAPTURE, so the app has a camera
        // to start.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Capture" } }
        shadowOf(App.activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        bridge.takeAPictureClicked("Passport")
        App.settle()

        val activity = shadowOf(App.activity)
        val capture = activity.nextStartedActivityForResult
        // The camera app writes its photo where the intent tells it to.
        App.activity.contentResolver.openOutputStream(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result intent carries no data because the photo already sits at the EXTRA_OUTPUT
        // URI.
        activity.receiveResult(capture.intent, Activity.RESULT_OK, Intent())

        assertTrue(App.waitUntil { Backend.uploads().isNotEmpty() })
        assertTrue(Backend.uploads().single().startsWith("1001 Passport iddocument-"))
        assertTrue(App.waitUntil { shadowOf(LordeZo.webView).lastEvaluatedJavascript == "onDocumentUploadResult(true, 200)" })
    }

    @Test
    fun anUploadTheSiteRefusesTellsThePageItsError() {
        // The site refuses "LibraryCard" with status 400, so no upload is recorded.
        pickPhoto(openIdPage(), "LibraryCard")

        assertTrue(App.waitUntil { shadowOf(LordeZo.webView).lastEvaluatedJavascript == "onDocumentUploadResult(false, 400)" })
        assertEquals(emptyList<String>(), Backend.uploads())
    }
}
