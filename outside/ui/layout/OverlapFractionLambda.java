/*
 * With $size 0, this is a callback on two IntRect bounds. It computes where the centre of their
 * overlap lies within the second rectangle and stores that as a TransformOrigin in the
 * MutableState held by $handleCenter. Any other $size takes a branch that receives a Composer and
 * a flag int instead.
 */
package ui.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ComposerKt;
import runtime.MutableState;
import ui.geometry.IntRect;
import ui.graphics.TransformOrigin;

public final class OverlapFractionLambda extends Lambda implements Function2 {
    public final int $size;
    /**
     * Typed as Object, but the constructor always sets it from a MutableState, and case 0 casts it
     * back.
     */
    public final Object $handleCenter;

    public OverlapFractionLambda(int i, MutableState mutableState) {
        super(2);
        this.$size = i;
        this.$handleCenter = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int size = this.$size;
        Object handleCenter = this.$handleCenter;
        switch (size) {
            case 0:
                {
                    IntRect otherBounds = (IntRect) obj;
                    IntRect smallBounds = (IntRect) obj2;
                    MutableState mutableState = (MutableState) handleCenter;
                    float defaultSize = TrackDefaults.DefaultSize;
                    int smallLeft = smallBounds.left;
                    int otherRight = otherBounds.right;
                    // verticalOverlapFraction starts at 1 and keeps that value when the small
                    // rectangle ends at or above the other's top. This matches the horizontal
                    // result of 1 for a rectangle lying wholly before the other.
                    float verticalOverlapFraction = 1.0F;
                    float horizontalOverlapFraction;
                    // Fraction of the small rectangle, along each axis, at which the centre of the overlap lies.
                    if (smallLeft < otherRight) {
                        // Only reached when the small rectangle starts left of the other's right
                        // edge. If it starts at or past that edge, the fraction is 0.
                        int smallRight = smallBounds.right;
                        int otherLeft = otherBounds.left;
                        // If the small rectangle ends at or before the other's left edge, there is
                        // no horizontal overlap and the fraction is 1. A zero-width small
                        // rectangle gives 0 instead of dividing by zero.
                        if (smallRight <= otherLeft) {
                            horizontalOverlapFraction = 1.0F;
                        } else if (smallRight - smallLeft != 0) {
                            int max = Math.max(otherLeft, smallLeft);
                            // The overlap midpoint uses integer division before the float cast.
                            // Small 0..10 and other 4..20 give (10 + 4) / 2 = 7, so 0.7. Other
                            // 4..9 gives 13 / 2 = 6, so 0.6 instead of 0.65.
                            horizontalOverlapFraction = (float) ((Math.min(otherBounds.right, smallRight) + max) / 2 - smallLeft) / (smallRight - smallBounds.left);
                        } else {
                            horizontalOverlapFraction = 0.0F;
                        }
                    } else {
                        horizontalOverlapFraction = 0.0F;
                    }
                    int smallTop = smallBounds.top;
                    int otherBottom = otherBounds.bottom;
                    if (smallTop < otherBottom) {
                        int smallBottom = smallBounds.bottom;
                        int otherTop = otherBounds.top;
                        if (smallBottom > otherTop) {
                            if (smallBottom - smallTop != 0) {
                                int max = Math.max(otherTop, smallTop);
                                // Same midpoint rule vertically: small top 0, bottom 20 and other
                                // top 10, bottom 30 give (20 + 10) / 2 - 0 = 15, so 0.75.
                                verticalOverlapFraction = (float) ((Math.min(otherBottom, smallBottom) + max) / 2 - smallTop) / (smallBottom - smallTop);
                            } else {
                                verticalOverlapFraction = 0.0F;
                            }
                        }
                    } else {
                        // A small top at or below the other's bottom gives 0, mirroring the
                        // horizontal case.
                        verticalOverlapFraction = 0.0F;
                    }
                    // Both fractions are packed by a_2.i into one long, and a new TransformOrigin
                    // wrapping it is created on every call.
                    long packed = androidx.compose.ui.graphics.a_2.i(horizontalOverlapFraction, verticalOverlapFraction);
                    mutableState.setValue(new TransformOrigin(packed));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return Unit.INSTANCE;
                        }
                    }
                    ComposerKt.checkValue(handleCenter);
                    throw null;
                }
        }
    }
}
