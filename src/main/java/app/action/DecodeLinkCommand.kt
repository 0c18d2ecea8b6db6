/*
 * Percent-decodes the stored link as UTF-8 and hands it to DeepLinkHandler.handleLink with false;
 * exceptions from either step are swallowed.
 */
package app.action

import app.deeplink.DeepLinkHandler
import java.net.URLDecoder

class DecodeLinkCommand(private val link: String) : Action {
    override fun getLabel(): String? = null

    override fun isAvailable(): Boolean =
        true

    override fun execute() {
        try {
            // URLDecoder also turns '+' into a space, and a malformed % escape throws, which ends
            // execute silently.
            val uri = URLDecoder.decode(link, "UTF-8")
            DeepLinkHandler.handleLink(uri, false)
        } catch (_: Exception) {
        }
    }
}
