/*
 * Wraps onDismiss as a Function0 that runs it on every invocation.
 */
package app.games.ui

internal class DismissCallbackAction(
    private val kind: Int,
    private val onDismiss: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        onDismiss.invoke()
    }
}
