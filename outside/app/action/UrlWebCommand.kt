package app.action

import android.os.Bundle
import com.syvanex.lordezo.LordeZo

class UrlWebCommand(
    private val url: String,
    private val params: Bundle
) : Action {
    override val label: String? = null

    override val isAvailable: Boolean
        get() = true

    /**
     * Always available; params is passed through unchanged.
     */
    override fun execute() {
        LordeZo.navigateWithDefaults(url, params)
    }
}
