package app.base

import androidx.compose.runtime.Composable

/** A composable body with three inputs, for the classes that hold several composables picked by a kind. */
interface ComposableFunction3<in P1, in P2, in P3, out R> {
    @Composable
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
