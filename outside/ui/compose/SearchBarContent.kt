/*
 * Lays out a column holding a search bar and, below it, the caller's content, shown only while a
 * remembered visibility state reads true. The search bar takes its query, callbacks, colors and
 * slots from the constructor, plus a padding modifier built once from the inputField and
 * ignoreExpanded states. When visible, the content goes into an inner column whose modifier comes
 * from an InputFieldLayer keyed on inputField, and it is drawn after a separator that receives the
 * divider color.
 */
package ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import util.AttributeUtils

class SearchBarContent(
    private val label: String,
    private val onValueChange: (String) -> Unit,
    private val onSearch: (String) -> Unit,
    private val enabled: Boolean,
    private val onExpandedChange: (Boolean) -> Unit,
    private val singleLine: Boolean,
    private val leadingIcon: @Composable () -> Unit,
    private val trailingIcon: @Composable () -> Unit,
    private val placeholder: @Composable () -> Unit,
    private val colors: SearchBarColors,
    private val interactionSource: C.n_2,
    private val inputField: State<String>,
    private val ignoreExpanded: State<Boolean>,
    private val content: @Composable ColumnScope.() -> Unit
) {
    @Composable
    fun Content() {
        Column(
            verticalArrangement = D.i_2.c,
            horizontalAlignment = h0.a_2.K
        ) {
            SearchBarDefaults.SearchBar(
                query = label,
                onQueryChange = onValueChange,
                onSearch = onSearch,
                active = enabled,
                onActiveChange = onExpandedChange,
                modifier = remember {
                    // With no keys, this remember keeps the first SearchBarPaddingValues for as
                    // long as the composable stays in the composition, even if other State objects
                    // are passed later.
                    SearchBarPaddingValues(inputField, ignoreExpanded)
                }.let { padding ->
                    androidx.compose.foundation.layout.a_2.m(Modifier, padding)
                },
                enabled = singleLine,
                placeholder = leadingIcon,
                leadingIcon = trailingIcon,
                trailingIcon = placeholder,
                colors = colors.inputFieldColors,
                tonalElevation = interactionSource
            )

            // The remembered object is cast to State and its value is read during composition, so
            // a change to it recomposes this block; a value that is not a Boolean would throw
            // ClassCastException.
            val visible = (remember {
                com.bumptech.glide.e_2.q1(V.r1_2.a, VisibilityCheck(inputField, 0))
            } as State<*>).value as Boolean

            if (visible) {
                // Keyed on inputField, so passing a different State object builds a new
                // InputFieldLayer, while the same object reuses the old one.
                val layerBlock = remember(inputField) {
                    InputFieldLayer(0, inputField)
                }

                Column(
                    modifier = androidx.compose.ui.graphics.a_2.m(Modifier, layerBlock),
                    verticalArrangement = D.i_2.c,
                    horizontalAlignment = h0.a_2.K
                ) {
                    AttributeUtils.Separator(
                        topContentPadding = colors.dividerColor
                    )
                    // The caller's content runs in ColumnScope below the separator, so it can use
                    // column-only modifiers.
                    content()
                }
            }
        }
    }
}
