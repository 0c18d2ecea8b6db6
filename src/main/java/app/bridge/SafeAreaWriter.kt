/*
 * Fills a JSON object builder with the left, right and bottom values of an Insets and leaves the
 * top inset out. Whichever mode is given, the same three keys are written, and ViewCallback uses
 * it for its safeAreas block.
 */
package app.bridge

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

class SafeAreaWriter(private val mode: Int, private val safeAreas: androidx.core.graphics.Insets) :
    Function1<JsonObjectBuilder, Unit> {
    override fun invoke(obj: JsonObjectBuilder) {

        when(mode) {
            0 -> {
                obj.put("left", this.safeAreas.left)
                obj.put("right", this.safeAreas.right)
                obj.put("bottom", this.safeAreas.bottom)
                return
            }
            else -> {
                obj.put("left", this.safeAreas.left)
                obj.put("right", this.safeAreas.right)
                obj.put("bottom", this.safeAreas.bottom)
                return
            }
        }
    }
}
