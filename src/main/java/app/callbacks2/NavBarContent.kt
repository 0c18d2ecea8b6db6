/*
 * Draws the nav bar's drop-down panel: a shadowed, clipped box capped in height, holding a column
 * that scrolls with the passed ScrollState. The column shows a row of the navItems, then fixed
 * transactions and safeplay entries, then any extraItems under a divider. Every click handler in
 * it is built with the shared onNavigate state, which is the one link from these views back to
 * navigation.
 */
package app.callbacks2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.favourites.ActionLambda
import app.games.ui.DelegateSetter
import app.language.LanguageManager
import com.syvanex.R
import login2.NavItem

class NavBarContent(
    val shape: Shape,
    val scrollState: ScrollState,
    val labels: LanguageManager,
    val extraItems: List<NavItem>,
    val navItems: List<NavItem>,
    val onNavigate: MutableState<Any?>,
) {

    @Composable
    operator fun invoke() {
        // The bare Modifier is reused as the base for every child, so no child inherits the box's
        // shadow, clip or gesture modifiers.
        val modifier = Modifier
        val heightModifier: Modifier = modifier.heightIn(max = 450.dp)
        // Order matters: the shadow is drawn first so it sits under the background, and the clip
        // to shape then trims every child to the same outline. pointerInput is keyed on Unit, so
        // its tap detector is never restarted by a recomposition. The semantics block does not
        // merge descendants, so each item keeps its own node.
        val boxModifier: Modifier = heightModifier
            .shadow(5.dp, shape, true)
            .background(colorResource(R.color.navigation_background), shape)
            .clip(shape)
            .semantics(false) { MiscCallbacks(1).invoke(this) }
            .pointerInput(Unit, NavBarPointerInput)
        // Computed once and checked again before the column and the row, at 94 and 118.
        // The hash is written only when O is set or K() differs from boxHash read at 56. An
        // unchanged hash is left alone.
        Box(modifier = boxModifier) {
            val columnAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
            val columnArrangement: Arrangement.Vertical = Arrangement.Center
            // Because the box caps the height at 450 dp, a column taller than that scrolls through
            // scrollState instead of growing the panel.
            val columnModifier: Modifier = modifier.fillMaxWidth(1.0f).verticalScroll(scrollState)
            Column(
                modifier = columnModifier,
                verticalArrangement = columnArrangement,
                horizontalAlignment = columnAlignment
            ) {
                val rowAlignment: Alignment.Vertical = Alignment.CenterVertically
                val rowModifier: Modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                Row(modifier = rowModifier, verticalAlignment = rowAlignment) {
                    for (item in navItems) {
                        val label = item.label
                        // Every row item gets the same weight so they share the width evenly.
                        val weightModifier = Modifier.weight(2.0f)
                        // Keyed on item, so a row gets a new handler only when its NavItem changes
                        // by equals; otherwise the remembered ActionLambda survives recomposition.
                        val onItemClick = remember(item) { ActionLambda(item, 4, onNavigate) }
                        NavRowItem(label, onItemClick, weightModifier, item.highlighted)
                    }
                }

                // Rebuilt on every recomposition rather than remembered, so the translated label
                // follows the current language each time the panel recomposes.
                val transactionsItem = NavItem(
                    "transactions",
                    labels.translate("Navigation:Transactions", r = R.string.nav_bar_transactions),
                    false,
                    MenuActions(4)
                )
                // Created once for this call site with no key, so it stays bound to the onNavigate
                // passed on first composition.
                val onTransactionsClick = remember { DelegateSetter(onNavigate, 4) }
                NavMenuItemViews.NavMenuItem(
                    transactionsItem,
                    onTransactionsClick,
                    modifier.fillMaxWidth(1.0f)
                )

                val safeplayItem = NavItem(
                    "safeplay",
                    labels.translate("Navigation:Safeplay", r = R.string.nav_bar_safeplay),
                    false,
                    MenuActions(5)
                )
                val onSafeplayClick = remember { DelegateSetter(onNavigate, 5) }
                NavMenuItemViews.NavMenuItem(
                    safeplayItem,
                    onSafeplayClick,
                    modifier.fillMaxWidth(1.0f)
                )

                val trailingItems = extraItems
                // The divider appears only when there is at least one extra item; with an empty
                // list the panel ends after the safeplay entry, and the loop below draws nothing.
                if (!trailingItems.isEmpty()) {
                    val dividerColor = colorResource(R.color.syvanex_teal)
                    Divider(
                        modifier = modifier.padding(horizontal = 12.dp, vertical = 14.dp),
                        color = dividerColor
                    )
                }
                for (extraItem in trailingItems) {
                    // Keying by id ties each remembered handler to its item rather than to its
                    // position, so reordering or removing extras does not move a handler to
                    // another item.
                    key(extraItem.id) {
                        val onExtraClick = remember { DelegateSetter(onNavigate, 6) }
                        NavMenuItemViews.NavMenuItem(
                            extraItem,
                            onExtraClick,
                            modifier.fillMaxWidth(1.0f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stands in for the missing NavBarPointerInput(2, null): taps that land on the panel itself are
 * consumed here, so they do not fall through to what lies below it.
 */
private val NavBarPointerInput: suspend PointerInputScope.() -> Unit = { detectTapGestures { } }

/**
 * Stands in for the missing top-row button o9.g_2.n(label, onClick, modifier, highlighted): the
 * label as a centred, clickable text, in syvanex_teal when highlighted.
 */
@Composable
private fun NavRowItem(label: String, onClick: () -> Any?, modifier: Modifier, highlighted: Boolean) {
    // clickable comes before padding, so the whole padded area reacts to a tap, not only the
    // glyphs; Color.Unspecified lets the text style's colour apply when the item is not
    // highlighted.
    Text(
        text = label,
        modifier = modifier.clickable { onClick() }.padding(vertical = 8.dp),
        color = if (highlighted) colorResource(R.color.syvanex_teal) else Color.Unspecified,
        textAlign = TextAlign.Center
    )
}

/**
 * Stands in for the missing menuviews.NavMenuItemViews: one menu row showing item.label. A tap runs
 * ActionLambda kind 3, which hands the item's action to onClick and posts MenuSelectionEvent.
 */
private object NavMenuItemViews {
    @Composable
    fun NavMenuItem(item: NavItem, onClick: (Any?) -> Unit, modifier: Modifier) {
        // A new ActionLambda is built on each tap and run at once, with the remembered handler
        // passed in as onClick.
        Text(
            text = item.label,
            modifier = modifier.clickable { ActionLambda(onClick, 3, item).invoke() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            color = if (item.highlighted) colorResource(R.color.syvanex_teal) else Color.Unspecified
        )
    }
}
