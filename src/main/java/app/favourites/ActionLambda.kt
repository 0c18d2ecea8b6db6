package app.favourites

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.deeplink.DeepLinkHandler
import app.talvebex.response.JackpotConfig
import launcher.GameInfo
import launcher.LauncherRepository
import login2.NavItem
import app.ui.UiHelpers
import dialogs.SafePlayData
import events.MenuSelectionEvent

class ActionLambda(
    val input: Any?,
    val kind: Int,
    val state: Any?,
) : Function0<Any?> {
    /**
     * Kind 8 falls to the else branch. The parameters are listed state-first but stored by name.
     */
    constructor(state: V.i0_2, input: V.i0_2) : this(input, 8, state)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val gameModel = input as LauncherRepository
            val favourites = state as V.o1_2
            // Drops favourites missing from launchers, unavailable, or without settings. The
            // result follows each name's first position in the favourites list.
            gameModel.launchers.filter { (favourites.value as List<*>).contains(it.name) && it.isAvailable() && it.settings.isNotEmpty() }.sortedBy { (favourites.value as List<*>).indexOf(it.name) }
        }
        1 -> {
            val game = input as GameInfo
            val onClick = state as Function0<*>
            // The header is called before onClick, and the analytics event is logged last.
            UiHelpers.LoginHeader(game.info().launchUrl, null, null, 6)
            onClick()
            val bundle = Bundle()
            bundle.putString("game_name", game.displayName)
            AnalyticsLogger.logEvent("game_info_clicked", bundle)
            Unit
        }
        2 -> {
            val gameModel = input as LauncherRepository
            val config = state as V.i0_2
            // The deep link runs even when no launcher matches. The click event needs a launcher
            // whose first setting names a known category.
            DeepLinkHandler.handleLink((config.value as JackpotConfig).gameId, false)
            val game = gameModel.findLauncher((config.value as JackpotConfig).gameId)
            if (game != null) {
                val settings = game.settings
                if (settings.isNotEmpty()) {
                    val name = settings[0]
                    val category = gameModel.findCategory(name as String)
                    if (category != null) {
                        com.bumptech.glide.c_2.i0("game_launcher_click", game, category, "jackpot_panel", "", "")
                    }
                }
            }
            Unit
        }
        3 -> {
            val onSelected = input as Function1<Any?, Any?>
            val menuItem = state as NavItem
            // The callback runs before the selection event is posted.
            onSelected(menuItem.displayName)
            Ob.d_2.b().f(MenuSelectionEvent())
            Unit
        }
        4 -> {
            val menuItem = input as NavItem
            val currentlySelectedItemAction = state as V.i0_2
            Ob.d_2.b().f(MenuSelectionEvent())
            currentlySelectedItemAction.value = menuItem.displayName
            Unit
        }
        5 -> {
            val parsed = input as SafePlayData
            val onDismiss = state as Function0<*>
            DeepLinkHandler.handleLink(parsed.buttonUrl, false)
            onDismiss()
            Unit
        }
        6 -> {
            val owner = input as oc.o_2
            val onDragStopped = state as Function0<*>
            val dragState = owner.a
            val draggedItem = dragState.d()
            // Captured before the reset below. With no dragged item, W0.i_2.c is used.
            val startOffset = if (draggedItem != null) W0.i_2(draggedItem.b()) else null
            val draggedIndex = dragState.d()?.a()
            val draggingKey = dragState.k
            // A drop only settles when an item was actually being dragged
            if (draggedIndex != null) {
                dragState.s.value = draggingKey.value
                // Read while draggingKey still holds the dragged key.
                val offset = dragState.e()
                b6.m0_2.G(dragState.b, null, 0, oc.C_2(dragState, offset, null), 3)
            }
            dragState.m.value = m0.c_2(m0.c_2.b)
            draggingKey.value = null
            dragState.n.value = W0.i_2(startOffset?.a ?: W0.i_2.c)
            val scroller = dragState.f
            b6.m0_2.G(scroller.b, null, 0, oc.Q(scroller, null), 3)
            dragState.o.value = null
            dragState.p.value = null
            onDragStopped()
            Unit
        }
        7 -> {
            val owner = state as oc.D_2
            val key = input
            // True only when key equals owner.k.value.
            key == owner.k.value
        }
        else -> {
            val pixelAmountProvider = state as V.o1_2
            val durationUpdated = input as V.o1_2
            ((pixelAmountProvider.value as Function0<*>).invoke() as Number).toFloat() / ((durationUpdated.value as Number).toFloat() / 1000f)
        }
    }
}
