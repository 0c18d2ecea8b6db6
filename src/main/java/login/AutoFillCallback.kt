package login

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.layout.LayoutCoordinates as v_2
import androidx.compose.ui.layout.boundsInWindow

/**
 * Keeps the autofill node's bounding box in sync with the laid-out field.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class AutoFillCallback(
        private val autoFillNode:   AutofillNode,
) : (v_2) -> Unit {
    override fun invoke(coordinates: v_2) {
        // Overwrites the stored box on each call, so the latest layout wins.
        autoFillNode.boundingBox = coordinates.boundsInWindow()
    }
}
