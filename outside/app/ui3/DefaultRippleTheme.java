/*
 * Ripple theme built on the fixed color n0.s_2.b. Each method brackets its work between a keyed
 * composer V call and t(false).
 */
package app.ui3;

import S.v_2;
import S.x_2;

public final class DefaultRippleTheme implements v_2 {
    public static final DefaultRippleTheme instance = new DefaultRippleTheme();

    @Override
    public final long a(V.n_2 composer) {
        V.s_2 composerImpl = (V.s_2) composer;
        composerImpl.V(2042140174);
        long color = n0.s_2.b;
        androidx.compose.ui.graphics.a_2.p(color);
        composerImpl.t(false);
        return color;
    }

    @Override
    public final RippleAlpha b(V.n_2 composer) {
        V.s_2 composerImpl = (V.s_2) composer;
        composerImpl.V(-1629816343);
        // The alpha set depends on whether a_2.p of that fixed color is above 0.5, so every call
        // returns the same choice.
        RippleAlpha rippleAlpha = androidx.compose.ui.graphics.a_2.p(n0.s_2.b) > 0.5 ? x_2.b : x_2.c;
        composerImpl.t(false);
        return rippleAlpha;
    }
}
