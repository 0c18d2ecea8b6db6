package app.login.handlers

import android.content.DialogInterface
import android.content.Intent
import app.upload.ImageDocumentPicker
import app.upload.PdfUploader
import com.bumptech.glide.c_2
import com.syvanex.SyvanexApplication
import com.syvanex.login.Login
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * OnClickListener for the biometric enable dialog and the document upload chooser.
 *
 * @param mode    0 and 1 for the biometric dialog buttons, otherwise the upload chooser
 * @param target  the `Login` for the biometric dialog, or the document type for the upload chooser
 */
class LoginDialogClickListener(
    val mode: Int,
    val target: Any   // Login or String
) : DialogInterface.OnClickListener {

    /**
     * which is read only by the upload chooser. In modes 0 and 1 every button gives the same
     * action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                dialog.cancel()
                (target as Login).submitLogin()
            }
            1 -> {
                dialog.cancel()
                ((target as Login)).accountState.selected = true
                ((target as Login)).sessionHandler.value.save()
                ((target as Login)).launch {
                    ((target as Login)).performLogin()
                }
            }
            else -> {
                // Document upload chooser
                when (which) {
                    // Chooser item 0 picks an image document, item 1 a PDF, and item 2 calls
                    // c_2.v0. Other indices do nothing.
                    2 -> {
                        c_2.v0()
                    }
                    1 -> {
                        // Koin resolves this from the global container and throws if no
                        // PdfUploader is registered.
                        val pdfUploader: PdfUploader = GlobalContext.get().get()
                        // docType is set even when there is no current activity and nothing is
                        // launched.
                        pdfUploader.docType = target as String

                        if (SyvanexApplication.currentActivity != null) {
                            val getContent = Intent().apply {
                                action = Intent.ACTION_GET_CONTENT
                                type = "application/pdf"
                            }
                            val launcher = pdfUploader.resultLauncher
                            launcher?.launch(
                                Intent.createChooser(getContent, "Select a file")
                            )
                        }
                    }
                    0 -> {
                        val picker: ImageDocumentPicker = GlobalContext.get().get()

                        picker.pickDocument(target as String, false)
                    }
                }
            }
        }
    }
}
