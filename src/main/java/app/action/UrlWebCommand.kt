/*
 * Hands the URL and params to LordeZo.navigateWithDefaults; always available and unlabelled.
 */
package app.action

import android.os.Bundle
import com.syvanex.lordezo.LordeZo

class UrlWebCommand(
    private val url: String,
    private val params: Bundle
) : Action {
    override fun getLabel(): String? = null

    override fun isAvailable(): Boolean =
        true

    override fun execute() {
        LordeZo.navigateWithDefaults(url, params)
    }
}
