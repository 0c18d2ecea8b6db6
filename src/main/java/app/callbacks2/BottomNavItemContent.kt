package app.callbacks2

import D2.H_2
import O.z2_2
import com.syvanex.R
import com.syvanex.lordezo.LordeZo
import localization.Translations
import n.g1_2
import navigation.Tab
import navigation.TabNavigator
import theme.NavFonts

/**
 * kind 0 draws Home, 1 draws All Games, and any other value draws the account item. All three
 * share the same column layout, 24f icon and single-line label steps.
 */
internal class BottomNavItemContent(
    private val activeColor: Long,
    private val inactiveColor: Long,
    private val textResolver: Translations,
    private val kind: Int
) : Function2<V.n_2, Int, Unit> {

    /**
     * Fixes kind to 2, which falls into the account branch.
     */
    constructor(textResolver: Translations, activeColor: Long, inactiveColor: Long) :
            this(activeColor, inactiveColor, textResolver, 2)

    fun content(composer: V.n_2, changed: Int) {
        val contentScale = A0.l_2.b
        val modifier = h0.m_2.b
        val horizontalAlignment = h0.a_2.L
        when (kind) {
            0 -> {
                // Only the low two bits of changed are tested, e.g. changed = 6 gives 6 and 3 = 2.
                // When that holds and B() returns true, nothing is drawn this call.
                if ((changed and 3) == 2) {
                    val skipComposer = composer as V.s_2
                    if (skipComposer.B()) {
                        skipComposer.P()
                        return
                    }
                }
                // Selected only when Home is the current tab and no utility web view is open,
                // since an open web view marks the account item selected instead.
                val isSelected = Tab.HOME == TabNavigator.currentTab() && !LordeZo.isOpen()
                // Tint and text style both follow isSelected, so the label switches between
                // NavFonts.active and NavFonts.inactive.
                val tintColor = if (isSelected) activeColor else inactiveColor
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                val composerImpl = composer as V.s_2
                composerImpl.V(-483455358)
                val measurePolicy = D.t_2.a(D.i_2.c, horizontalAlignment, composerImpl)
                composerImpl.V(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val nodeFactory = C0.k_2.b
                val skippableUpdate = androidx.compose.ui.layout.a_2.i(modifier)
                if (composerImpl.a !is V.e_2) {
                    com.bumptech.glide.d_2.d0()
                }
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.o(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                H_2.L(composerImpl, measurePolicy, C0.k_2.f)
                H_2.L(composerImpl, localMap, C0.k_2.e)
                val setKeyHash = C0.k_2.i
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    g1_2.o(keyHash, composerImpl, keyHash, setKeyHash)
                }
                g1_2.r(composerImpl, skippableUpdate, composerImpl, 0, 2058660585)
                // Icon drawables come in active and inactive pairs selected by the same flag as
                // the label.
                val iconRes = if (isSelected) R.drawable.bottom_nav_home_active else R.drawable.bottom_nav_home_inactive
                androidx.compose.foundation.a_2.c(
                    Xa.n_2.B(iconRes, composerImpl), null,
                    androidx.compose.foundation.layout.d_2.d(modifier, 24f), null, contentScale, 0.0f, null,
                    composerImpl, 25008, 104
                )
                // The translation key is paired with a string resource used as fallback. Changing
                // one without the other makes the label diverge.
                val label = textResolver.text("Home:BottomNav:Home", fallbackResId = R.string.bottom_nav_home)
                z2_2.c(
                    label, null, tintColor, 0L, null, null, textStyle, 0L, null, U0.i_2(3), 0L, 0, false, 0, 0,
                    null, null, composerImpl, 0, 0, 130490
                )
                g1_2.s(composerImpl, false, true, false, false)
            }
            1 -> {
                if ((changed and 3) == 2) {
                    val skipComposer = composer as V.s_2
                    if (skipComposer.B()) {
                        skipComposer.P()
                        return
                    }
                }
                // Same rule as Home, for All Games. An open web view deselects it even when All
                // Games is the current tab.
                val isSelected = Tab.ALL_GAMES == TabNavigator.currentTab() && !LordeZo.isOpen()
                val tintColor = if (isSelected) activeColor else inactiveColor
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                val composerImpl = composer as V.s_2
                composerImpl.V(-483455358)
                val measurePolicy = D.t_2.a(D.i_2.c, horizontalAlignment, composerImpl)
                composerImpl.V(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val nodeFactory = C0.k_2.b
                val skippableUpdate = androidx.compose.ui.layout.a_2.i(modifier)
                if (composerImpl.a !is V.e_2) {
                    com.bumptech.glide.d_2.d0()
                }
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.o(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                H_2.L(composerImpl, measurePolicy, C0.k_2.f)
                H_2.L(composerImpl, localMap, C0.k_2.e)
                val setKeyHash = C0.k_2.i
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    g1_2.o(keyHash, composerImpl, keyHash, setKeyHash)
                }
                g1_2.r(composerImpl, skippableUpdate, composerImpl, 0, 2058660585)
                val iconRes =
                    if (isSelected) R.drawable.bottom_nav_allgames_active else R.drawable.bottom_nav_allgames_inactive
                androidx.compose.foundation.a_2.c(
                    Xa.n_2.B(iconRes, composerImpl), null,
                    androidx.compose.foundation.layout.d_2.d(modifier, 24f), null, contentScale, 0.0f, null,
                    composerImpl, 25008, 104
                )
                // Fallback is bottom_nav_all_games when the key has no translation.
                val label =
                    textResolver.text("Home:BottomNav:AllGames", fallbackResId = R.string.bottom_nav_all_games)
                z2_2.c(
                    label, null, tintColor, 0L, null, null, textStyle, 0L, null, U0.i_2(3), 0L, 0, false, 0, 0,
                    null, null, composerImpl, 0, 0, 130490
                )
                g1_2.s(composerImpl, false, true, false, false)
            }
            else -> {
                if ((changed and 3) == 2) {
                    val skipComposer = composer as V.s_2
                    if (skipComposer.B()) {
                        skipComposer.P()
                        return
                    }
                }
                // Selected exactly when the utility web view is open, regardless of the current
                // tab.
                val isSelected = LordeZo.isOpen()
                val textStyle = if (isSelected) NavFonts.active else NavFonts.inactive
                val composerImpl = composer as V.s_2
                composerImpl.V(-483455358)
                val measurePolicy = D.t_2.a(D.i_2.c, horizontalAlignment, composerImpl)
                composerImpl.V(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val nodeFactory = C0.k_2.b
                val skippableUpdate = androidx.compose.ui.layout.a_2.i(modifier)
                if (composerImpl.a !is V.e_2) {
                    com.bumptech.glide.d_2.d0()
                }
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.o(nodeFactory)
                } else {
                    composerImpl.j0()
                }
                H_2.L(composerImpl, measurePolicy, C0.k_2.f)
                H_2.L(composerImpl, localMap, C0.k_2.e)
                val setKeyHash = C0.k_2.i
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    g1_2.o(keyHash, composerImpl, keyHash, setKeyHash)
                }
                g1_2.r(composerImpl, skippableUpdate, composerImpl, 0, 2058660585)
                val iconRes =
                    if (isSelected) R.drawable.bottom_nav_account_active else R.drawable.bottom_nav_account_inactive
                androidx.compose.foundation.a_2.c(
                    Xa.n_2.B(iconRes, composerImpl), null,
                    androidx.compose.foundation.layout.d_2.d(modifier, 24f), null, contentScale, 0.0f, null,
                    composerImpl, 25008, 104
                )
                // Fallback is bottom_nav_account when the key has no translation.
                val label = textResolver.text("Home:BottomNav:MyAccount", fallbackResId = R.string.bottom_nav_account)
                z2_2.c(
                    label, null, if (!isSelected) inactiveColor else activeColor, 0L, null, null, textStyle, 0L,
                    null, U0.i_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 130490
                )
                g1_2.s(composerImpl, false, true, false, false)
            }
        }
    }

    /**
     * Implements Function2 by delegating to content, so an instance can be passed wherever a
     * (composer, changed) lambda is expected.
     */
    override fun invoke(composer: V.n_2, changed: Int) {
        content(composer, changed)
    }
}
