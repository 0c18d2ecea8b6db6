/*
 * Holds a label, a code and a callback that runs the given MenuActions.
 */
package app.inject

import app.callbacks2.MenuActions

class AlertOption(label: String, code: Int, onSelected: MenuActions) {
    val label: String = label
    val code: Int = code
    val onSelected: () -> Unit = { onSelected() }
}
