package app.callbacks2

import V.i0_2
import V.w0_2
import java.util.ArrayList
import labels.Labels
import login2.NavItem
import transition.H_2
import z.E0_2
import z.T0_2

class AnimatedNavBarContent(
    val shape: K.h_2,
    val scrollState: T0_2,
    val labels: Labels,
    extraItems: ArrayList<NavItem>,
    navItems: ArrayList<NavItem>,
    val onNavigate: i0_2,
) : Wa.c_2 {

    /**
     * These are read-only views of the ArrayList instances passed in, not copies. Later changes to
     * those lists show through here.
     */
    val extraItems: List<NavItem> = extraItems
    val navItems: List<NavItem> = navItems

    override fun f(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val animatedVisibility = p1 as H_2
        val composer = p2 as V.n_2
        (p3 as Number).toInt()
        val providedValue: w0_2 = E0_2.a.b(null)
        // A new NavBarContent is built on every call, capturing the field values as they are at
        // that moment.
        com.bumptech.glide.e_2.h(
            providedValue,
            D2.H_2.v(
                composer,
                -1221277889,
                NavBarContent(
                    shape,
                    scrollState,
                    labels,
                    extraItems,
                    navItems,
                    onNavigate
                )
            ),
            composer,
            48
        )
        return Unit
    }
}
