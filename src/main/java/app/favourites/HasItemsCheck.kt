/*
 * Creates a structurally compared MutableState that is true when the repository already has
 * launchers (kind 0) or categories (any other kind).
 */
package app.favourites

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import launcher.LauncherRepository

class HasItemsCheck(
    val gameModel: LauncherRepository,
    val kind: Int
) : Function0<MutableState<Boolean>> {

    override fun invoke(): MutableState<Boolean> {
        val policy = structuralEqualityPolicy<Boolean>()
        return when (kind) {
            0 -> mutableStateOf(!gameModel.launchers.isEmpty(), policy)
            else -> mutableStateOf(!gameModel.categories.isEmpty(), policy)
        }
    }
}
