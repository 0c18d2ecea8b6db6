package login

import A0.v_2

/**
 * Keeps the autofill node's bounding box in sync with the laid-out field.
 */
internal class AutoFillCallback(
        private val autoFillNode:   i0.g_2,
) : (v_2) -> Unit {
    override fun invoke(coordinates: v_2) {
        // Overwrites the stored box on each call, so the latest layout wins.
        autoFillNode.b = androidx.compose.ui.layout.a_2.c(coordinates)
    }
}
