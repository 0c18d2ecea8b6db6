package app.callbacks2

import D2.H_2
import O.z2_2
import V.O0_2
import com.syvanex.R
import localization.Translations
import n.g1_2
import theme.NavFonts

/**
 * Unlike the other items, highlighting follows tabState.isMenuOpen, not the current tab or the web
 * view.
 */
internal class MoreBottomNavItem(
    private val tabState: NavBarViewModel,
    private val textResolver: Translations,
    private val activeColor: Long,
    private val inactiveColor: Long
) : Function2<V.n_2, Int, Unit> {
    override fun invoke(composer: V.n_2, changed: Int) {
        // Same rule as the other items: when changed and 3 equals 2 and B() returns true, P() is
        // called and nothing is drawn.
        if ((changed and 3) == 2 && (composer as V.s_2).B()) {
            composer.P()
        } else {
            // isMenuOpen is read through the composer on every call, and the result is cast to
            // Boolean.
            val isActive = com.bumptech.glide.e_2.i1(tabState.isMenuOpen, composer).value as Boolean
            val horizontalAlignment = h0.a_2.L
            val composerImpl = composer as V.s_2
            composerImpl.V(-483455358)
            val modifier = h0.m_2.b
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
            A0.t_2.A(0, skippableUpdate, O0_2(composerImpl), composerImpl, 2058660585)
            // Icon and label colour switch together on isActive.
            val iconRes = if (isActive) R.drawable.bottom_nav_more_active else R.drawable.bottom_nav_more_inactive
            val icon = Xa.n_2.B(iconRes, composerImpl)
            val contentScale = A0.l_2.b
            androidx.compose.foundation.a_2.c(
                icon, null, androidx.compose.foundation.layout.d_2.d(modifier, 24f), null, contentScale, 0.0f,
                null, composerImpl, 25008, 104
            )
            val label = textResolver.text("Home:BottomNav:More", fallbackResId = R.string.bottom_nav_more)
            // The text style is NavFonts.more in both states, so only colour and icon show whether
            // the menu is open.
            val textStyle = NavFonts.more
            z2_2.c(
                label, null, if (isActive) activeColor else inactiveColor, 0L, null, null, textStyle, 0L, null,
                U0.i_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 1572864, 0, 130490
            )
            g1_2.s(composerImpl, false, true, false, false)
        }
    }
}
