package webview

import android.net.Uri

/** The web view's pending file choice: the callback to hand the chosen files to, and the camera's file. */
object FileChooser {
    var cameraImageUri: Uri? = null
    var onFileChosen: ((Array<Uri>?) -> Unit)? = null
}
