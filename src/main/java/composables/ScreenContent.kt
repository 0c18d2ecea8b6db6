package composables

import C0.k_2
import D.i0_2
import D.t_2
import D2.H_2
import O.z2_2
import O0.D_2
import T.m1_2
import V.n_2
import V.s_2
import androidx.compose.foundation.layout.LayoutWeightElement
import com.google.android.gms.internal.measurement.D1_2
import h0.m_2
import app.language.LanguageManager
import n.g1_2
import n0.J_2
import theme.AppTheme
import u7.l_2

/**
 * Composable texts for the home panels, the login hints and the safeplay titles, chosen by [screen].
 */
class ScreenContent(
    private val strings: LanguageManager,
    private val screen: Int
) : Function2<n_2, Int, Unit> {

    override fun invoke(composer: n_2, change: Int) {
        // The composer's change bits pass straight through to render.
        render(composer, change)
    }

    /**
     * screen picks the content: 0 is the terms link, 1 the deposit title and button row, 2 and 3
     * the login hints, and 5 two safeplay titles. 4 and any other value show the single "safeplay"
     * text.
     */
    fun render(composer: n_2, change: Int) {
        val baseModifier = m_2.b
        val strings = strings
        when (screen) {
            0 -> {
                // Nothing changed: let the composer skip this group
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                // The terms link uses size 12 and teal, over the base modifier with a background,
                // then 3f and 1f.
                val str = LanguageManager.translate(strings, "Home:CentrePanel:TermsLink", null, 0, 6)
                val color = B4.a_2.u(com.syvanex.R.color.syvanex_teal, composer)
                val style = AppTheme.textFontFamily
                val weight = D_2.H
                val size = l_2.K(12)
                z2_2.c(str, androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.d(baseModifier, n0.s_2.e, J_2.a), 3f, 1f), color, size, null, weight, style, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1772592, 0, 130960)
            }

            1 -> {
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                val vertical = h0.a_2.I
                val rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.d_2.n(androidx.compose.foundation.layout.d_2.c(baseModifier, 1.0f)), 20f, 4f)
                val composerImpl = composer as s_2
                // Row layout node
                composerImpl.V(693286680)
                // The row's policy comes from D.i_2.a with a vertical alignment; the column in
                // screen 5 uses D.i_2.c with a horizontal one.
                val measurePolicy = i0_2.a(D.i_2.a, vertical, composerImpl)
                composerImpl.V(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val factory = k_2.b
                val content = androidx.compose.ui.layout.a_2.i(rowModifier)
                // Any applier other than V.e_2 ends in a NullPointerException before the node is
                // emitted.
                if (composerImpl.a !is V.e_2) {
                    com.bumptech.glide.d_2.d0()
                    throw NullPointerException()
                }
                composerImpl.Y()
                // When O is set, a new node is built from factory; otherwise j0 is called.
                if (composerImpl.O) {
                    composerImpl.o(factory)
                } else {
                    composerImpl.j0()
                }
                H_2.L(composerImpl, measurePolicy, k_2.f)
                H_2.L(composerImpl, localMap, k_2.e)
                val setKeyHash = k_2.i
                // The key hash is written only when O is set or K() differs from keyHash, so an
                // unchanged hash costs no write.
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    g1_2.o(keyHash, composerImpl, keyHash, setKeyHash)
                }
                // g1_2.s at the end of this branch is the matching close for what opens here and
                // above; keep them paired.
                g1_2.r(composerImpl, content, composerImpl, 0, 2058660585)
                val str2 = LanguageManager.translate(strings, "Home:DepositPanel:Title", null, com.syvanex.R.string.home_deposit_panel_title, 2)
                val style2 = AppTheme.panelFontFamily
                val weight = D_2.H
                val color2 = B4.a_2.u(com.syvanex.R.color.syvanex_teal, composerImpl)
                // The weight must be positive. 0.5 always passes, so this throw is never reached
                // as written.
                if (!(0.5f > 0.0)) {
                    val message = D1_2.h("invalid weight ", 0.5f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                // With fill true, the title takes its weighted share of the row, and the button
                // keeps its measured width.
                m1_2.a(str2, LayoutWeightElement(kotlin.ranges.d_2.c(0.5f, Float.MAX_VALUE), true), color2, 0L, null, weight, style2, 0L, null, U0.i_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 1769472, 0, 130456)
                val str3 = LanguageManager.translate(strings, "Home:DepositPanel:Button", null, com.syvanex.R.string.home_deposit_panel_button, 2)
                val color3 = B4.a_2.u(com.syvanex.R.color.white, composerImpl)
                // The button shows white text on a teal background shaped by K.i_2.a(30f), then
                // 15f and 7f.
                m1_2.a(str3, androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.d(baseModifier, B4.a_2.u(com.syvanex.R.color.syvanex_teal, composerImpl), K.i_2.a(30f)), 15f, 7f), color3, 0L, null, weight, style2, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 1769472, 0, 130968)
                // This closes the node and groups opened in this branch; adding or removing an
                // open above needs a matching change here.
                g1_2.s(composerImpl, false, true, false, false)
            }

            2 -> {
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                // The username hint is size 18 in the login hint colour; the password hint in
                // screen 3 differs only in its key.
                z2_2.c(
                    M5.b_2.p0(LanguageManager.translate(strings, "Login:Username:Hint:Android", null, 0, 6), 63).toString(),
                    null,
                    B4.a_2.u(com.syvanex.R.color.login_hint_text, composer),
                    l_2.K(18),
                    null,
                    null,
                    AppTheme.textFontFamily,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    1575936,
                    0,
                    130994
                )
            }

            3 -> {
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                z2_2.c(
                    M5.b_2.p0(LanguageManager.translate(strings, "Login:Password:Hint:Android", null, 0, 6), 63).toString(),
                    null,
                    B4.a_2.u(com.syvanex.R.color.login_hint_text, composer),
                    l_2.K(18),
                    null,
                    null,
                    AppTheme.textFontFamily,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    1575936,
                    0,
                    130994
                )
            }

            // Screen 4 has no branch of its own and shows the single text from else.
            5 -> {
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                val horizontal = h0.a_2.L
                val composerImpl = composer as s_2
                // Column layout node
                composerImpl.V(-483455358)
                val measurePolicy = t_2.a(D.i_2.c, horizontal, composerImpl)
                composerImpl.V(-1323940314)
                val keyHash = composerImpl.P
                val localMap = composerImpl.p()
                val factory = k_2.b
                val content = androidx.compose.ui.layout.a_2.i(baseModifier)
                if (composerImpl.a !is V.e_2) {
                    com.bumptech.glide.d_2.d0()
                    throw NullPointerException()
                }
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.o(factory)
                } else {
                    composerImpl.j0()
                }
                H_2.L(composerImpl, measurePolicy, k_2.f)
                H_2.L(composerImpl, localMap, k_2.e)
                val setKeyHash = k_2.i
                if (composerImpl.O || composerImpl.K() != keyHash) {
                    g1_2.o(keyHash, composerImpl, keyHash, setKeyHash)
                }
                g1_2.r(composerImpl, content, composerImpl, 0, 2058660585)
                val title1 = LanguageManager.translate(strings, "Safeplay:Popup:Title1", null, com.syvanex.R.string.safeplay_popup_title1, 2)
                val font = AppTheme.safeplayFontFamily
                val size = l_2.K(19)
                val backgroundColor = n0.s_2.e
                val color = B4.a_2.u(com.syvanex.R.color.syvanex_teal, composerImpl)
                val spacing = 5f
                // Both titles share font, size 19, 1.5f and spacing 5f; only the colour differs:
                // teal, then support blue.
                com.bumptech.glide.e_2.d(title1, font, size, backgroundColor, color, 1.5f, spacing, composerImpl, 1772976, 0)
                com.bumptech.glide.e_2.d(LanguageManager.translate(strings, "Safeplay:Popup:Title2", null, 0, 6), font, l_2.K(19), backgroundColor,
                    B4.a_2.u(com.syvanex.R.color.support_blue, composerImpl), 1.5f, spacing, composerImpl, 1772976, 0)
                g1_2.s(composerImpl, false, true, false, false)
            }

            else -> {
                if ((change and 3) == 2) {
                    val composerImpl = composer as s_2
                    if (composerImpl.B()) {
                        composerImpl.P()
                        return
                    }
                }
                // This matches the second title of screen 5 but uses the "safeplay" key.
                com.bumptech.glide.e_2.d(
                    LanguageManager.translate(strings, "safeplay", null, 0, 6),
                    AppTheme.safeplayFontFamily,
                    l_2.K(19),
                    n0.s_2.e,
                    B4.a_2.u(com.syvanex.R.color.support_blue, composer),
                    1.5f,
                    5f,
                    composer,
                    1772976,
                    0
                )
            }
        }
    }
}
