package app.callbacks2

import A0.N_2
import D2.H_2
import V.O0_2
import V.i0_2
import V.t0_2
import com.syvanex.R
import androidx.compose.foundation.layout.LayoutWeightElement
import clicks.MenuItemClick
import com.google.android.gms.internal.measurement.D1_2
import labels.Labels
import menuviews.NavMenuItemViews
import n.g1_2
import login2.NavItem
import navstate.NavStateClick
import x0.I_2
import z.T0_2

/**
 * Content for the navigation panel: a 450-high box holding a full-width scrolling column, then a
 * row of navItems, the fixed transactions and safeplay entries, and extraItems last. One shape
 * value is used throughout.
 */
class NavBarContent(
    val shape: K.h_2,
    val scrollState: T0_2,
    val labels: Labels,
    val extraItems: List<NavItem>,
    val navItems: List<NavItem>,
    val onNavigate: i0_2,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as V.n_2
        val changed = (p2 as Number).toInt()
        // The body is skipped, and only P() is called, when the low two bits of changed are
        // exactly 2 and B() returns true. For example, changed = 6 gives 6 and 3 = 2. Any other
        // bit pattern always runs the full body.
        if ((changed and 0x3) != 0x2 || !(composer as V.s_2).B()) {
            val modifier = h0.m_2.b
            val heightModifier: h0.p_2 = androidx.compose.foundation.layout.d_2.m(modifier, Float.NaN, 450f)
            // Every layer of this chain wraps heightModifier, so the 450 height holds for the
            // whole box. The same shape is passed at two levels, so change it for both.
            val boxModifier: h0.p_2 = I_2.a(
                H0.l_2.a(
                    androidx.compose.ui.draw.a_2.b(
                        androidx.compose.foundation.a_2.d(
                            androidx.compose.ui.draw.a_2.i(heightModifier, 5f, shape, true, 24),
                            B4.a_2.u(R.color.navigation_background, composer),
                            shape
                        ),
                        shape
                    ),
                    false,
                    NavBarConfigLambda(1)
                ),
                Unit,
                NavBarPointerInput(2, null)
            )
            val composerImpl = composer as V.s_2
            composerImpl.V(733328855)
            val boxMeasurePolicy: N_2 = D.n_2.c(h0.a_2.d, false, composerImpl)
            composerImpl.V(-1323940314)
            val boxHash = composerImpl.P
            val boxLocals: t0_2 = composerImpl.p()
            val nodeFactory: C0.j_2 = C0.k_2.b
            val boxContent: d0.c_2 = androidx.compose.ui.layout.a_2.i(boxModifier)
            // Computed once and checked again before the column and the row, at 94 and 118.
            val validApplier = composerImpl.a is V.e_2
            if (!validApplier) {
                com.bumptech.glide.d_2.d0()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            val setMeasurePolicy: C0.i_2 = C0.k_2.f
            H_2.L(composerImpl, boxMeasurePolicy, setMeasurePolicy)
            val setLocals: C0.i_2 = C0.k_2.e
            H_2.L(composerImpl, boxLocals, setLocals)
            val setHash: C0.i_2 = C0.k_2.i
            // The hash is written only when O is set or K() differs from boxHash read at 56. An
            // unchanged hash is left alone.
            if (composerImpl.O || composerImpl.K() != boxHash) {
                g1_2.o(boxHash, composerImpl, boxHash, setHash)
            }
            A0.t_2.A(0, boxContent, O0_2(composerImpl), composerImpl, 2058660585)

            val columnAlignment: h0.e_2 = h0.a_2.L
            val columnArrangement: D.d_2 = D.i_2.e
            val columnModifier: h0.p_2 = androidx.compose.foundation.a_2.k(
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                scrollState,
                false,
                14
            )
            composerImpl.V(-483455358)
            val columnMeasurePolicy: N_2 = D.t_2.a(columnArrangement, columnAlignment, composerImpl)
            composerImpl.V(-1323940314)
            val columnHash = composerImpl.P
            val columnLocals: t0_2 = composerImpl.p()
            val columnContent: d0.c_2 = androidx.compose.ui.layout.a_2.i(columnModifier)
            if (!validApplier) {
                com.bumptech.glide.d_2.d0()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            H_2.L(composerImpl, columnMeasurePolicy, setMeasurePolicy)
            H_2.L(composerImpl, columnLocals, setLocals)
            // Same rule as for the box, applied with columnHash.
            if (composerImpl.O || composerImpl.K() != columnHash) {
                g1_2.o(columnHash, composerImpl, columnHash, setHash)
            }
            A0.t_2.A(0, columnContent, O0_2(composerImpl), composerImpl, 2058660585)

            val rowAlignment: h0.f_2 = h0.a_2.I
            // Only the row gets the 16 and 8 inset. The column and the fixed entries below use the
            // bare modifier at full width.
            val rowModifier: h0.p_2 = androidx.compose.foundation.layout.a_2.o(modifier, 16f, 8f)
            composerImpl.V(693286680)
            val rowMeasurePolicy: N_2 = D.i0_2.a(D.i_2.a, rowAlignment, composerImpl)
            composerImpl.V(-1323940314)
            val rowHash = composerImpl.P
            val rowLocals: t0_2 = composerImpl.p()
            val rowContent: d0.c_2 = androidx.compose.ui.layout.a_2.i(rowModifier)
            if (!validApplier) {
                com.bumptech.glide.d_2.d0()
            }
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.o(nodeFactory)
            } else {
                composerImpl.j0()
            }
            H_2.L(composerImpl, rowMeasurePolicy, setMeasurePolicy)
            H_2.L(composerImpl, rowLocals, setLocals)
            if (composerImpl.O || composerImpl.K() != rowHash) {
                g1_2.o(rowHash, composerImpl, rowHash, setHash)
            }
            A0.t_2.A(0, rowContent, O0_2(composerImpl), composerImpl, 2058660585)

            composerImpl.V(-559877843)
            val emptyValue: m5.e_2 = V.m_2.d
            for (item in navItems) {
                val label = item.label
                // Every row item gets the same weight so they share the width evenly.
                if (!(2.0f > 0.0)) {
                    val message = D1_2.h("invalid weight ", 2.0f, "; must be greater than zero")
                    throw IllegalArgumentException(message.toString())
                }
                val weightModifier = LayoutWeightElement(kotlin.ranges.d_2.c(2.0f, Float.MAX_VALUE), true)
                composerImpl.V(1637631374)
                // A new MenuItemClick is built only when i(item) returns true or K() gives
                // emptyValue. Otherwise the earlier handler object is used as is.
                val itemChanged = composerImpl.i(item)
                var cachedClick = composerImpl.K()
                if (itemChanged || cachedClick === emptyValue) {
                    cachedClick = MenuItemClick(item, 4, onNavigate)
                    composerImpl.g0(cachedClick)
                }
                val onItemClick = cachedClick as Function0<*>
                composerImpl.t(false)
                // item.highlighted is passed straight through, so a highlighted entry can only be
                // set from the NavItem itself.
                o9.g_2.n(label, onItemClick, weightModifier, item.highlighted, composerImpl, 0, 0)
            }
            g1_2.s(composerImpl, false, false, true, false)
            composerImpl.t(false)

            // transactionsItem and safeplayItem are built anew on every pass, with labels looked
            // up again and R.string used as the fallback resource.
            val transactionsItem = NavItem(
                "transactions",
                labels.getLabel("Navigation:Transactions", resId = R.string.nav_bar_transactions),
                false,
                NavItemClickAction(4)
            )
            composerImpl.V(-1806015405)
            var transactionsClick = composerImpl.K()
            // Unlike the row items, there is no change check here. A new NavStateClick is built
            // only when K() gives emptyValue, so a later onNavigate is not picked up while an
            // earlier object is returned.
            if (transactionsClick === emptyValue) {
                transactionsClick = NavStateClick(onNavigate, 4)
                composerImpl.g0(transactionsClick)
            }
            val onTransactionsClick = transactionsClick as Function1<*, *>
            composerImpl.t(false)
            NavMenuItemViews.NavMenuItem(
                transactionsItem,
                onTransactionsClick,
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                composerImpl,
                432,
                0
            )

            val safeplayItem = NavItem(
                "safeplay",
                labels.getLabel("Navigation:Safeplay", resId = R.string.nav_bar_safeplay),
                false,
                NavItemClickAction(5)
            )
            composerImpl.V(-1805998157)
            var safeplayClick = composerImpl.K()
            if (safeplayClick === emptyValue) {
                // Safeplay uses code 5 and transactions uses 4. Every extra item below shares code
                // 6.
                safeplayClick = NavStateClick(onNavigate, 5)
                composerImpl.g0(safeplayClick)
            }
            val onSafeplayClick = safeplayClick as Function1<*, *>
            composerImpl.t(false)
            NavMenuItemViews.NavMenuItem(
                safeplayItem,
                onSafeplayClick,
                androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                composerImpl,
                432,
                0
            )

            composerImpl.V(-1805992480)
            val trailingItems = extraItems
            // The divider is drawn only when extraItems is non-empty. With none, the panel ends
            // right after safeplay.
            if (!trailingItems.isEmpty()) {
                val dividerColor = B4.a_2.u(R.color.syvanex_teal, composerImpl)
                com.bumptech.glide.e_2.m(
                    androidx.compose.foundation.layout.a_2.o(modifier, 12f, 14f),
                    dividerColor,
                    0.0f,
                    0.0f,
                    composerImpl,
                    6,
                    12
                )
            }
            composerImpl.t(false)
            composerImpl.V(-1805977812)
            for (extraItem in trailingItems) {
                // extraItem.id is the only per-item value passed into this section's bookkeeping.
                // Each extra item otherwise gets the same NavStateClick code.
                composerImpl.T(-559807197, extraItem.id)
                composerImpl.V(-559802094)
                var extraClick = composerImpl.K()
                if (extraClick === emptyValue) {
                    extraClick = NavStateClick(onNavigate, 6)
                    composerImpl.g0(extraClick)
                }
                val onExtraClick = extraClick as Function1<*, *>
                composerImpl.t(false)
                NavMenuItemViews.NavMenuItem(
                    extraItem,
                    onExtraClick,
                    androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                    composerImpl,
                    432,
                    0
                )
                composerImpl.t(false)
            }
            g1_2.s(composerImpl, false, false, true, false)
            g1_2.s(composerImpl, false, false, true, false)
            composerImpl.t(false)
        } else {
            (composer as V.s_2).P()
        }
        return Unit
    }
}
