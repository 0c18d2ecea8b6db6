package app.favourites

import model.GameModel
import runtime.EqualityPolicy

class HasItemsCheck(
    val gameModel: GameModel,
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        val policy = EqualityPolicy.STRUCTURAL
        // Kind 0 checks primaryList and every other kind checks secondaryList, re-read on each
        // invocation.
        return when (kind) {
            0 -> com.bumptech.glide.e_2.T1(!gameModel.primaryList.isEmpty(), policy)
            else -> com.bumptech.glide.e_2.T1(!gameModel.secondaryList.isEmpty(), policy)
        }
    }
}
