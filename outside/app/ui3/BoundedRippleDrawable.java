/*
 * A RippleDrawable that reports itself as projected only while an unbounded instance is computing
 * its dirty bounds.
 */
package app.ui3;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

public final class BoundedRippleDrawable extends RippleDrawable {
    public final boolean bounded;
    public n0.s_2 color;
    public Integer radius;
    public boolean projected;


    public BoundedRippleDrawable(boolean bounded) {
        // Only a bounded ripple gets a ColorDrawable as its mask layer. An unbounded one is given
        // a null mask.
        super(ColorStateList.valueOf(-16777216), null, bounded ? new ColorDrawable(-1) : null);
        this.bounded = bounded;
    }

    @Override
    public final Rect getDirtyBounds() {
        if (!this.bounded) {
            // For an unbounded ripple, isProjected returns true only during the super call below,
            // so that bounds computation sees a projected ripple. The flag is cleared right after,
            // so any other caller sees false.
            this.projected = true;
        }
        Rect dirtyBounds = super.getDirtyBounds();
        this.projected = false;
        return dirtyBounds;
    }

    @Override
    public final boolean isProjected() {
        return this.projected;
    }
}
