/*
 * Holds the arguments of one CardKt.border call and replays it when invoked with a Composer and an
 * int. The fields are fixed at construction, the incoming int is unboxed but ignored, and invoke
 * returns Unit after the call.
 */
package ui.layout;

import functions.ComposableFunction3;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.modifier.Modifier;

public final class BorderLambda extends Lambda implements Function2 {
    public final Modifier $modifier;
    public final long $outlineColor;
    public final long $contentColor;
    public final float $tonalElevation;
    public final ComposableFunction3 $content;
    public final int $$changed;
    public final int $$default;

    public BorderLambda(Modifier modifier, long j, long j2, float f, ComposableFunction3 composableFunction3, int i, int i2) {
        super(2);
        this.$modifier = modifier;
        this.$outlineColor = j;
        this.$contentColor = j2;
        this.$tonalElevation = f;
        this.$content = composableFunction3;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is forced on before ComposeFlags.updateChangedFlags runs, so stored flags of 0
        // reach it as 1, while $$default is forwarded unchanged.
        int i = this.$$changed | 1;
        float tonalElevation = this.$tonalElevation;
        ComposableFunction3 content = this.$content;
        CardKt.border(this.$modifier, this.$outlineColor, this.$contentColor, tonalElevation, content, composer, ComposeFlags.updateChangedFlags(i), this.$$default);
        return Unit.INSTANCE;
    }
}
