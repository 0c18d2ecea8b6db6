package webview

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

/**
 * The web view's pending file choice: the launcher HomeActivity registers for the chooser, the
 * callback to hand the chosen files to, and the camera's file.
 */
object FileChooser {
    var launcher: ActivityResultLauncher<Intent>? = null
    var cameraImageUri: Uri? = null
    var onFileChosen: ((Array<Uri>?) -> Unit)? = null
}
