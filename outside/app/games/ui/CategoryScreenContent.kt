/*
 * Re-runs GameCategoryRow with the arguments captured at construction whenever Compose invokes
 * this object with a Composer and an Int.
 */
package app.games.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.games.category.GameCategoryRow
import launcher.HomepageConfig
import app.navigation.Screen
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class CategoryScreenContent(
  private val categoryValue: HomepageConfig,
  private val content: Function2<Any?, Any?, Any?>,
  private val onDismiss: Function0<Unit>,
  private val paddingValue: Int,
  private val screen: Screen,
  private val contentKey: String,
  private val changedFlags: Int,
  private val defaultFlags: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val composer = p1 as Composer
    p2 as Int
    // Bit 0 of the captured changed flags is forced on before they pass through
    // updateChangedFlags, so 0 becomes 1 and 6 becomes 7; the Int argument is cast but otherwise
    // unused, so a non-Int throws.
    GameCategoryRow(categoryValue,content,onDismiss,paddingValue,screen,contentKey,composer,updateChangedFlags(changedFlags or 1),defaultFlags)
    return Unit
  }
}
