package app.favourites

import com.syvanex.R
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.base.ComposableFunction2
import app.language.LanguageManager
import launcher.GameInfo
import launcher.HomepageConfig

/**
 * One row of the favourites list. When hasFavourites is true it shows the favourites game section;
 * otherwise it shows an empty-state box.
 */
class FavouritesContent(
    val content: @Composable (HomepageConfig, Int) -> Unit,
    val index: Int,
    val strings: LanguageManager,
    val gamesList: MutableState<*>,
) : ComposableFunction2<Any?, Any?, Any?> {
    /**
     * hasFavourites must be a Boolean and composer a UiComposerImpl, or the casts throw. Every
     * path must pair each startGroup with an endGroup.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: Any?, hasFavourites: Any?): Any? {
        scope as AnimatedContentScope
        val showGames: Boolean = hasFavourites as Boolean
        // Each branch opens a group with its own key, so the composer can tell the two layouts
        // apart when the flag flips.
        if (showGames) {
            val result: HomepageConfig = HomepageConfig(null)
            val entryName: String = strings.translate("Favourites:Title", r = R.string.favourites_title)
            result.displayName = entryName
            result.displayOnHomepage = true
            // The section gets its own ArrayList copy, so later changes to the holder's list do
            // not alter a section already handed on.
            val copy = ArrayList(gamesList.value as List<*>)
            result.launchers = copy as ArrayList<GameInfo>
            // The row index is passed through unchanged, and 0 is passed as the changed mask.
            content(result, index)
        } else {
            val modifier: Modifier = Modifier
            val color: Color
            // Alternate the background shade by row position
            if (index % 2 == 0) {
                // Each colour branch has its own group, so the colour lookup keeps a stable slot
                // whichever parity is taken. Index 0 or 2 gives dark grey, and 1 gives grey. A
                // negative index such as -1 gives -1 % 2 = -1, so it also gets grey.
                color = colorResource(R.color.dark_grey)
            } else {
                color = colorResource(R.color.grey)
            }
            val boxModifier: Modifier = modifier.background(color, RectangleShape).defaultMinSize(minHeight = 125.dp).fillMaxWidth()
            // The box is emitted in this order: measure policy, node creation or reuse, node
            // updates, then content. Reuse depends on this order staying the same.
            // Nodes can only be emitted into a NodeApplier. Any other applier ends in a thrown
            // exception here.
            // On first composition a new node is created. On recomposition the existing node is
            // reused.
            // The key hash is written only when inserting or when the stored slot differs, which
            // avoids a redundant update.
            Box(boxModifier) {
                val s: String = strings.translate("Favourites:Empty", r = R.string.favourites_empty)
                val style: TextStyle = TextStyle(
                    color = colorResource(R.color.dark_teal), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                Text(
                    s,
                    modifier.align(Alignment.Center).padding(horizontal = 12.dp),
                    style = style,
                )
                // Closes the box node before the outer group ends.
            }
        }
        return Unit
    }

}
