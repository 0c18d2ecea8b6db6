package app.lordezo

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.main.UIActionHandler
import webview.FileChooser

/**
 * The utility web view's chrome client: a page's file input opens the chooser HomeActivity
 * registered, and the chosen files go back to the page through [webView]'s mFilePathCallback.
 */
class ChromeClient(private val webView: LordeZo2, context: Context) : WebChromeClient() {
    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        val launcher = FileChooser.launcher ?: return false
        val intent = fileChooserParams?.createIntent() ?: return false
        webView.mFilePathCallback = filePathCallback
        FileChooser.cameraImageUri = null
        FileChooser.onFileChosen = { uris -> UIActionHandler(11, webView).invoke(uris) }
        launcher.launch(intent)
        return true
    }
}
