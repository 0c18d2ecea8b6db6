package app.base

import androidx.compose.runtime.Composable

/** A composable body with two inputs, for the classes that hold several composables picked by a kind. */
interface ComposableFunction2<in P1, in P2, out R> {
    @Composable
    operator fun invoke(p1: P1, p2: P2): R
}
