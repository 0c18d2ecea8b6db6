package app.main

import android.os.Bundle

data class LordeZoAction(
    val url: String,
    val params: Bundle?
) {
    /**
     * Prints the name ActionGlobalLordeZo rather than the class name.
     */
    override fun toString(): String = "ActionGlobalLordeZo(url=$url, params=$params)"
}
