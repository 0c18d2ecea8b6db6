/*
 * Serves two different click actions through untyped fields that are cast according to kind. Kind
 * 0 dismisses, then adds or removes the game's name in the session's favourites flow using a
 * compare-and-set retry loop. It then saves settings and logs an analytics event carrying the
 * stored list's size. Other kinds change a post's line limit between 3 and Int.MAX_VALUE, only
 * while the read-more cell is true, and pass the new expanded state to c_2.I.
 */
package app.games.ui

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.blog.BlogPost
import login2.ProfileSession
import launcher.GameInfo
import androidx.compose.runtime.MutableState as StateCell
import app.util.IntHolder

// kind 0 toggles a game in the favourites, any other kind toggles a post between collapsed and expanded
class FavouriteOrReadMoreAction(val onDismiss: Any?, val isFavourite: Boolean, val sessionModel: Any?, val game: Any?, val kind: Int) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val dismiss = onDismiss as Function0<*>
                val session = sessionModel as ProfileSession
                val gameInfo = game as GameInfo
                dismiss()
                val gameString = gameInfo.name
                if (isFavourite) {
                    // Retries until the list is swapped without a concurrent change
                    var favourites: List<String>
                    do {
                        val flow = session.stateFlow
                        val current = flow.value
                        favourites = current
                        // When the name is absent, nothing is copied and the unchanged list is
                        // offered back, so compareAndSet can still succeed and end the loop.
                        if (favourites.contains(gameString)) {
                            // The list is copied before removing, so the list held in the flow is
                            // never mutated. A failed compareAndSet restarts from the flow's fresh
                            // value.
                            val mutable = favourites.toMutableList()
                            favourites = mutable
                            mutable.remove(gameString)
                        }
                    } while (!flow.compareAndSet(current, favourites))
                    session.settingsLazy.value.save()
                    val bundle = Bundle()
                    bundle.putString("game_name", gameInfo.displayName)
                    // The count is the size of the list that was stored. For example, removing one
                    // of three favourites logs 2.
                    bundle.putString("total_favourites", favourites.size.toString())
                    AnalyticsLogger.logEvent("favourites_remove", bundle)
                } else {
                    var favourites: List<String>
                    do {
                        val flow = session.stateFlow
                        val current = flow.value
                        favourites = current
                        // Adding is guarded the same way, so a name already present is never added
                        // twice.
                        if (!favourites.contains(gameString)) {
                            val mutable = favourites.toMutableList()
                            favourites = mutable
                            mutable.add(gameString)
                        }
                    } while (!flow.compareAndSet(current, favourites))
                    session.settingsLazy.value.save()
                    val bundle = Bundle()
                    bundle.putString("game_name", gameInfo.displayName)
                    bundle.putString("total_favourites", favourites.size.toString())
                    AnalyticsLogger.logEvent("favourites_add", bundle)
                }
            }

            else -> {
                val postLength = onDismiss as IntHolder
                val blogPost = sessionModel as BlogPost
                val hasReadMore = game as StateCell<*>
                // Nothing happens unless the read-more cell holds true.
                if (hasReadMore.value as Boolean) {
                    val limit = postLength.length
                    // isFavourite forces expansion. Otherwise a limit of 3 expands to
                    // Int.MAX_VALUE and any other limit collapses to 3.
                    val newLimit = if (limit == 3 || isFavourite) Int.MAX_VALUE else 3
                    postLength.length = newLimit
                    // The flag is true exactly when the post has just been expanded to
                    // Int.MAX_VALUE.
                    com.bumptech.glide.c_2.I(blogPost, newLimit == Int.MAX_VALUE)
                }
            }
        }
    }
}
