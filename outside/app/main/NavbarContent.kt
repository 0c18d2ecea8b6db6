package app.main

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import widgets.NavbarWidgets

/** Navbar row: two items placed by the row's alignments, with a third element between them. */
val NavbarContent: @Composable D.r_2.() -> Unit = {

    NavbarWidgets.NavbarItem(NavbarSlots.startPrimary, NavbarSlots.startSecondary, a(h0.m_2.b, h0.a_2.v))
    h.b_2.g(a(d_2.p(h0.m_2.b).a(d_2.b), h0.a_2.w))
    NavbarWidgets.NavbarItem(NavbarSlots.endPrimary, NavbarSlots.endSecondary, a(h0.m_2.b, h0.a_2.E))

}
