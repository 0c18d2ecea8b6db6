/*
 * Wraps the given composable content in one Box, choosing the Box setup by index. Index 0 passes
 * SearchBarPadding to a_2.l, and index 1 passes the negated padding. Any other index tags the Box
 * with the layout id "Container" and propagates minimum constraints. All three branches use the
 * same content alignment.
 */
package ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId

class ScaffoldSlot(
    private val content: @Composable () -> Unit,
    private val index: Int
) {
    @Composable
    fun renderSlot() {
        // Only 0 and 1 are special; every other index, negative ones included, takes the container
        // branch.
        when (index) {
            0 -> {
                Box(
                    contentAlignment = h0.a_2.d,
                    propagateMinConstraints = false,
                    modifier = androidx.compose.foundation.layout.a_2.l(SearchBarDefaults.SearchBarPadding)
                ) {
                    content()
                }
            }
            // Same as index 0 except that the padding is negated, so the offset runs the other
            // way.
            1 -> {
                Box(
                    contentAlignment = h0.a_2.d,
                    propagateMinConstraints = false,
                    modifier = androidx.compose.foundation.layout.a_2.l(-SearchBarDefaults.SearchBarPadding)
                ) {
                    content()
                }
            }
            else -> {
                // The "Container" id lets a parent custom layout pick this child out by id, and
                // propagating min constraints makes the content at least as large as the Box's
                // minimum size.
                Box(
                    modifier = Modifier.layoutId("Container"),
                    contentAlignment = h0.a_2.d,
                    propagateMinConstraints = true
                ) {
                    content()
                }
            }
        }
    }
}
