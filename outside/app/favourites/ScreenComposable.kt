/*
 * Re-invokes one of five screen-level composables with arguments captured at creation, where kind
 * picks the target and first and second are cast to its parameter types. Kind 0 calls
 * Favourites.Screen with an AppScreen and a content lambda. Kinds 1 to 3 pass a nullable Modifier
 * with a Game, a ValueEntry or a LanguageManager to e_2 functions. Any other kind renders
 * RemoteConfigViews.Panel. Each call forwards the captured defaults and the captured changed value
 * with bit 0 set, run through ChangedFlags.update.
 */
package app.favourites

import app.language.LanguageManager
import model.Game
import navigation.AppScreen
import remoteconfig.RemoteConfigService
import runtime.ChangedFlags
import runtime.Composer
import settings.RemoteConfigViews
import ui.Modifier
import values.ValueEntry

class ScreenComposable(
    val changed: Int,
    val defaults: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, flags: Int) {
        // The casts assume first and second were stored to match kind; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val screen = first as AppScreen
                @Suppress("UNCHECKED_CAST")
                val content = second as Function2<Composer, Int, Unit>
                Favourites.Screen(screen, content, composer, ChangedFlags.update(changed or 1), defaults)
            }
            1 -> {
                val modifier = first as Modifier?
                val game = second as Game
                com.bumptech.glide.e_2.s(modifier, game, composer, ChangedFlags.update(changed or 1), defaults)
            }
            2 -> {
                val modifier = first as Modifier?
                val value = second as ValueEntry
                com.bumptech.glide.e_2.f(modifier, value, composer, ChangedFlags.update(changed or 1), defaults)
            }
            3 -> {
                val modifier = first as Modifier?
                val languageManager = second as LanguageManager
                com.bumptech.glide.e_2.A(modifier, languageManager, composer, ChangedFlags.update(changed or 1), defaults)
            }
            else -> {
                val modifier = first as Modifier?
                val remoteConfigService = second as RemoteConfigService
                RemoteConfigViews.Panel(modifier, remoteConfigService, composer, ChangedFlags.update(changed or 1), defaults)
            }
        }
    }
}
