/*
 * Loads the CSS override text for a LordeZo2 web view on the IO dispatcher. The URL joins the
 * session's email value with the file name string resource, and any exception falls back to the
 * bundled asset copy read by LordeZo2.readCssRemoverFile.
 */
package app.lordezo

import com.syvanex.R
import com.syvanex.SyvanexApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlin.text.Charsets
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CssRemoverFetcher(private val webView: app.lordezo.LordeZo2) {

    suspend fun fetch(): String = withContext(Dispatchers.IO) {
        val email = app.lordezo.LordeZo2.Companion.sessionModelOf(webView).getEmail()
        val fileName = SyvanexApplication.Companion.appContext?.resources?.getString(R.string.css_remover_file_name)
        val url = URL("${email}/${fileName ?: ""}")

        try {
            // The text is trimmed and every CRLF or LF break removed, so it arrives as a single
            // line, the same shape the asset fallback produces.
            BufferedReader(InputStreamReader(url.openConnection().getInputStream())).use {
                url.readText(Charsets.UTF_8)
            }.trimIndent().replace(Regex("(\\r\\n)|\\n"), "")
        } catch (e: Exception) {
            // fall back to the bundled copy when the remote file can't be read
            app.lordezo.LordeZo2.Companion.readCssRemoverFile()
        }
    }
}
