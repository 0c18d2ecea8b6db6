/*
 * Replays one IndicatorKt.paint call using the modifier, boolean, Brush, three long values and
 * float captured at construction, plus the Composer it is invoked with. The int argument is
 * unboxed but unused, and Unit is returned.
 */
package ui.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.graphics.Brush;
import ui.modifier.Modifier;

public final class PaintLambda extends Lambda implements Function2 {
    public final Modifier $borderModifier;
    public final boolean $elevation;
    public final Brush $backgroundModifier;
    public final long $cornerRadius;
    public final long $shape;
    public final long $borderWidth;
    public final float $brush;
    public final int $$changed;
    public final int $$default;

    public PaintLambda(Modifier modifier, boolean z, Brush brush, long j, long j2, long j3, float f, int i, int i2) {
        super(2);
        this.$borderModifier = modifier;
        this.$elevation = z;
        this.$backgroundModifier = brush;
        this.$cornerRadius = j;
        this.$shape = j2;
        this.$borderWidth = j3;
        this.$brush = f;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set before ComposeFlags.updateChangedFlags, so flags of 0 become 1, while
        // $$default is forwarded as stored.
        int i = this.$$changed | 1;
        long shape = this.$shape;
        int defaults = this.$$default;
        IndicatorKt.paint(this.$borderModifier, this.$elevation, this.$backgroundModifier, this.$cornerRadius, shape, this.$borderWidth, this.$brush, composer, ComposeFlags.updateChangedFlags(i), defaults);
        return Unit.INSTANCE;
    }
}
