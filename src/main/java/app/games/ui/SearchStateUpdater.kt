/*
 * Updates a pair of MutableState holders, with kind choosing the behaviour. Kind 0 copies
 * primary's String into secondary. Kind 1 treats primary as a search-active flag and secondary as
 * the term. Other kinds record an element's root position in primary and its size in secondary.
 */
package app.games.ui

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import app.analytics.AnalyticsLogger

internal class SearchStateUpdater(
    private val primary: MutableState<Any?>,
    private val secondary: MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        when (kind) {
            0 -> {
                // newValue is ignored here; only primary's current value is copied.
                secondary.value = primary.value as String
            }
            1 -> {
                val isActive = newValue as Boolean
                // Logs only on a true-to-false change with a non-empty term: primary true,
                // isActive false and term "dog" sends search_cancelled with search_term "dog".
                if (primary.value as Boolean && !isActive && (secondary.value as String).isNotEmpty()) {
                    AnalyticsLogger.logEvent(
                        "search_cancelled",
                        Bundle().apply { putString("search_term", secondary.value as String) }
                    )
                }
                // Assigned after the check so the comparison sees the previous flag.
                primary.value = isActive
            }
            else -> {
                val coords = newValue as LayoutCoordinates
                primary.value = coords.positionInRoot()
                secondary.value = coords.size
            }
        }
    }
}
