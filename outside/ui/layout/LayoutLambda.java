/*
 * Replays one CardKt.gradientLayout call with a stored TextFieldState, modifier, two long values,
 * a float alpha and a three-argument composable, adding the Composer it is invoked with. The int
 * argument is unboxed and dropped, and Unit is returned.
 */
package ui.layout;

import foundation.TextFieldState;
import functions.ComposableFunction3;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.modifier.Modifier;

public final class LayoutLambda extends Lambda implements Function2 {
    /**
     * Despite its name, this field holds the TextFieldState passed first to the constructor, and
     * it is forwarded first to the callee.
     */
    public final TextFieldState $decorationBoxModifier;
    public final Modifier $modifier;
    public final long $colors;
    public final long $containerColor;
    public final float $alpha;
    public final ComposableFunction3 $content;
    public final int $$changed;
    public final int $$default;

    public LayoutLambda(TextFieldState textFieldState, Modifier modifier, long j, long j2, float f, ComposableFunction3 composableFunction3, int i, int i2) {
        super(2);
        this.$decorationBoxModifier = textFieldState;
        this.$modifier = modifier;
        this.$colors = j;
        this.$containerColor = j2;
        this.$alpha = f;
        this.$content = composableFunction3;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is forced on, so flags of 2 become 3 before ComposeFlags.updateChangedFlags.
        // $$default is passed last as stored.
        int i = this.$$changed | 1;
        float alpha = this.$alpha;
        ComposableFunction3 content = this.$content;
        CardKt.gradientLayout(this.$decorationBoxModifier, this.$modifier, this.$colors, this.$containerColor, alpha, content, composer, ComposeFlags.updateChangedFlags(i), this.$$default);
        return Unit.INSTANCE;
    }
}
