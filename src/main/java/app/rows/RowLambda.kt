package app.rows

/**
 * The per-row callback HomeScreen (kind 2) and the favourites row (kind 3) hand to
 * UiHelpers.GameCategoryRow. Its bodies did not survive, so it does nothing.
 */
class RowLambda(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
