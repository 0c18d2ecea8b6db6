/*
 * Provides one callback that acts in two ways, chosen by kind. Kind 0 takes a TextLayoutResult and
 * sets the captured boolean state when the text overflowed its height or expanded is true. Any
 * other kind takes a URL string and passes it to DeepLinkHandler.handleLink. It then calls the
 * captured function only when expanded is true.
 */
package app.blog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import app.deeplink.DeepLinkHandler
import kotlin.Unit

class TextLayoutHandler(
    private val kind: Int, // 0 = MutableState<Boolean>, 1 = Function0<Unit>
    private val captured: Any?, // MutableState<Boolean> or Function0<Unit> depending on kind
    private val expanded: Boolean
) : (Any?) -> Unit {

override operator fun invoke(layoutResult: Any?) {
    when (kind) {
        0 -> {
            // The cast throws if the argument type does not match the kind.
            val layout = layoutResult as TextLayoutResult
            val hasReadMore = captured as MutableState<Boolean>
            hasReadMore.value = layout.didOverflowHeight || expanded
        }
        else -> {
            val url = layoutResult as String
            val onClick = captured as () -> Unit
            DeepLinkHandler.handleLink(url, false)
            if (expanded) {
                onClick()
            }
        }
    }
}
}
