/*
 * Subclass of S.g_2 that passes bounded, radius and color unchanged to its constructor.
 */
package app.ui3;

import S.g_2;

import V.i0_2;

public final class RippleEffect extends g_2 {
    public RippleEffect(boolean bounded, float radius, i0_2 color) {
        super(bounded, radius, color);
    }
}
