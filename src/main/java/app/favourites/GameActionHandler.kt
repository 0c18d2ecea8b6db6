package app.favourites

import launcher.HomepageConfig as Category

/**
 * Kinds 0 and 1 handle a game tap identically. Any other kind does nothing.
 */
class GameActionHandler(
    val kind: Int,
    val target: Any
) : Function2<Any?, Any?, Any> {

    override fun invoke(a: Any?, b: Any?): Any {
        when (kind) {
            0 -> {
                val category = target as Category
                val gameName = a as String
                b as String
                // The first selection wins: the name and the category are set only while no game
                // name is selected. b must still be a String or the cast throws.
                if (getTitle().length == 0) {
                    setTitle(gameName)
                    setSubtitle(category.name)
                }
                return Unit
            }
            1 -> {
                val category = target as Category
                val gameName = a as String
                b as String
                if (getTitle().length == 0) {
                    setTitle(gameName)
                    setSubtitle(category.name)
                }
                return Unit
            }
            else -> {
                // A drag on a reorder handle is handled by sh.calvin.reorderable's draggableHandle itself.
                return Unit
            }
        }
    }
}
