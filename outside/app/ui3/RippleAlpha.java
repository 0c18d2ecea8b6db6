/*
 * Value type holding four ripple alpha levels (dragged, focused, hovered, pressed), with equality,
 * hashing and a readable string built from all four.
 */
package app.ui3;

import app.util.ComposerHelpers;

public final class RippleAlpha {
    public final float draggedAlpha;
    public final float focusedAlpha;
    public final float hoveredAlpha;
    public final float pressedAlpha;

    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RippleAlpha)) {
            return false;
        }
        RippleAlpha rippleAlpha = (RippleAlpha) obj;
        // Compares with float ==, so 0.0f equals -0.0f. Two distinct instances holding NaN in any
        // field are never equal.
        return this.draggedAlpha == rippleAlpha.draggedAlpha && this.focusedAlpha == rippleAlpha.focusedAlpha && this.hoveredAlpha == rippleAlpha.hoveredAlpha && this.pressedAlpha == rippleAlpha.pressedAlpha;
    }

    public final int hashCode() {
        // Starts from dragged's bits times 31, folds in focused and then hovered through
        // combineHash with 31, and finally adds pressed's bits without a multiplier.
        return Float.floatToIntBits(this.pressedAlpha) + ComposerHelpers.combineHash(this.hoveredAlpha, ComposerHelpers.combineHash(this.focusedAlpha, Float.floatToIntBits(this.draggedAlpha) * 31, 31), 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("RippleAlpha(draggedAlpha=");
        builder.append(this.draggedAlpha);
        builder.append(", focusedAlpha=");
        builder.append(this.focusedAlpha);
        builder.append(", hoveredAlpha=");
        builder.append(this.hoveredAlpha);
        builder.append(", pressedAlpha=");
        // For alphas 0.1, 0.2, 0.3 and 0.4, the text built so far reads
        // RippleAlpha(draggedAlpha=0.1, focusedAlpha=0.2, hoveredAlpha=0.3, pressedAlpha=, and
        // appendAndClose receives 0.4 and ')'.
        return ComposerHelpers.appendAndClose(builder, this.pressedAlpha, ')');
    }
}
