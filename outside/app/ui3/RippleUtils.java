/*
 * Computes a ripple radius as half of m0.c_2.c applied to the size's packed width and height. A
 * bounded ripple gets density.y(10) added on top.
 */
package app.ui3;

import W0.b_2;

import app.util.AttributeUtils;

public abstract class RippleUtils {
    public static final float defaultRadius;

    static {
        defaultRadius = 10;
    }

    public static final float computeRippleRadius(b_2 density, boolean bounded, long size) {
        float radius = m0.c_2.c(AttributeUtils.packFloats(m0.f_2.d(size), m0.f_2.b(size))) / 2.0f;
        return bounded ? radius + density.y(defaultRadius) : radius;
    }
}
