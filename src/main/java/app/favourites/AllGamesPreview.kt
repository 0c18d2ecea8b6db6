package app.favourites

import app.nav.NavDestination
import app.ui.UiHelpers

object AllGamesPreview : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as V.n_2
        // Skips when the low two bits equal 2 and B() allows it.
        if (((o1 as Number).toInt() and 3) == 2 && (composer as V.s_2).B()) {
            (composer as V.s_2).P()
        } else {
            val composerImpl = composer as V.s_2
            composerImpl.V(-483455358)
            val modifier = h0.m_2.b
            val measurePolicy = D.t_2.a(D.i_2.c, h0.a_2.K, composerImpl)
            composerImpl.V(-1323940314)
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.p()
            val constructor = C0.k_2.b
            val skippableContent = androidx.compose.ui.layout.a_2.i(modifier)
            if (composerImpl.a !is V.e_2) {
                com.bumptech.glide.d_2.d0()
                throw NullPointerException()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.o(constructor)
            } else {
                composerImpl.j0()
            }
            D2.H_2.L(composerImpl, measurePolicy, C0.k_2.f)
            D2.H_2.L(composerImpl, localMap, C0.k_2.e)
            val setCompositeKeyHash = C0.k_2.i
            if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
                n.g1_2.o(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            A0.t_2.A(0, skippableContent, V.O0_2(composerImpl), composerImpl, 2058660585)
            // Defaults 2 makes HomeScreen use its default content. Changed 6 marks screen as
            // already known, so it is not compared.
            HomeScreen(NavDestination.ALL_GAMES, null, composerImpl, 6, 2)
            // The footer is placed after the home screen rows in the same column.
            UiHelpers.FooterBar(null, 0, null, composerImpl, 0, 7)
            n.g1_2.s(composerImpl, false, true, false, false)
        }
        return Unit
    }
}
