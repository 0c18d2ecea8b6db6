package app.favourites

import androidx.compose.runtime.Composable

/** Defaults of HomeScreen's parameters. */
object HomeScreenDefaults {
    /** The middle content drawn before the second category when the caller gives none: nothing. */
    val content: @Composable () -> Unit = {}
}
