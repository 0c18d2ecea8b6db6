/*
 * Builds the all-games search screen from three remembered states: the raw text the user types,
 * the settled query that drives the results, and whether the bar is expanded. Typing updates only
 * the raw input, and the keyed effect turns it into the query. The two updater handlers and the
 * close button write back into those same states. The content block reads both input and query to
 * draw the results.
 */
package app.games.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.callbacks2.NavBarController
import app.language.LanguageManager
import com.syvanex.R
import org.koin.compose.koinInject

/**
 * The games search of the all-games page: Material 3's search bar (ui/compose/SearchBarContent is
 * its body, inlined) below the toolbar. The typed input becomes the query half a second after the
 * last key (DelayedStateUpdate) or at once on the keyboard's search key (SearchStateUpdater 0);
 * while the bar is open SearchContentLambda shows the games the query finds. Closing the bar logs a
 * cancelled search (SearchStateUpdater 1); its cancel button clears it (ClickHandler 1).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchSheet() {
    // The screen is drawn only while the all-games destination is current. Because the early
    // return comes before the remember calls, leaving the page drops the input, query and expanded
    // state, so they start empty on return.
    val destination = koinInject<NavBarController>().destinationIdFlow.collectAsState()
    if (destination.value != R.id.all_games) return
    val languageManager = koinInject<LanguageManager>()
    val searchInput = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val active = remember { mutableStateOf(false) }
    // Keyed on the input, so each keystroke cancels the running effect and starts a new one. Only
    // the delay after the last keystroke finishes.
    LaunchedEffect(searchInput.value) { DelayedStateUpdate(searchInput, searchQuery).run() }
    // One class serves both handlers; the trailing number picks the behaviour. The states go
    // through untyped so a Boolean state and String states fit the same parameter type.
    val onSearch = SearchStateUpdater(untyped(searchInput), untyped(searchQuery), 0)
    val onActiveChange = SearchStateUpdater(untyped(active), untyped(searchQuery), 1)
    // Three tiles a row.
    val size = (LocalConfiguration.current.screenWidthDp.dp - 48.dp) / 3
    Box(Modifier.fillMaxSize().padding(top = 56.dp), contentAlignment = Alignment.TopCenter) {
        // The input field and the bar share the same expanded value and change handler, so opening
        // or closing from either one keeps both in step.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = searchInput.value,
                    onQueryChange = { searchInput.value = it },
                    onSearch = onSearch,
                    expanded = active.value,
                    onExpandedChange = onActiveChange,
                    placeholder = { Text(stringResource(R.string.search_placeholder)) },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    trailingIcon = {
                        if (active.value) {
                            // Shown only while the bar is expanded; the handler gets the input,
                            // the query and the expanded state.
                            IconButton(onClick = ClickHandler(searchInput, searchQuery, active)) {
                                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.search_cancel))
                            }
                        }
                    },
                )
            },
            expanded = active.value,
            onExpandedChange = onActiveChange,
            windowInsets = WindowInsets(0),
        ) {
            // Tiles get the computed width; for example, a 360dp-wide screen gives (360 - 48) / 3
            // = 104dp.
            SearchContentLambda(rememberScrollState(), searchInput, searchQuery, size, languageManager).invoke()
        }
    }
}

/**
 * Generics are erased at runtime, so the cast always succeeds. Writers must still store only
 * values of the state's real type.
 */
@Suppress("UNCHECKED_CAST")
private fun untyped(state: MutableState<*>) = state as MutableState<Any?>
