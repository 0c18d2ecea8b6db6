/*
 * Stores every argument of one ButtonKt.button call so the call can be repeated later with a fresh
 * Composer. The constructor copies the values into final fields once. When invoke gets a Composer
 * and an int, it passes the values back in the same order, adds that Composer and freshly computed
 * change flags, and returns Unit.
 */
package ui.layout;

import interaction.MutableInteractionSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.graphics.Brush;
import ui.modifier.Modifier;

public final class ActionLambda extends Lambda implements Function2 {
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final MutableInteractionSource $interactionSource;
    public final Brush $shape;
    public final long $containerColor;
    public final long $contentColor;
    public final Border $border;
    public final Function2 $content;
    /**
     * $$changed is the flag word of the original call. $$default is a bitmask passed through
     * untouched as the callee's last argument.
     */
    public final int $$changed;
    public final int $$default;

    public ActionLambda(Function0 function0, Modifier modifier, MutableInteractionSource mutableInteractionSource, Brush brush, long j, long j2, Border border, Function2 function2,
            int i, int i2) {
        super(2);
        this.$onClick = function0;
        this.$modifier = modifier;
        this.$interactionSource = mutableInteractionSource;
        this.$shape = brush;
        this.$containerColor = j;
        this.$contentColor = j2;
        this.$border = border;
        this.$content = function2;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The int argument is unboxed but not used. Instead the stored flags are OR-ed with 1
        // before ComposeFlags.updateChangedFlags rewrites them, so stored flags of 4 reach the
        // update as 5.
        int updateChangedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        Border border = this.$border;
        Function2 content = this.$content;
        ButtonKt.button(this.$onClick, this.$modifier, this.$interactionSource, this.$shape, this.$containerColor, this.$contentColor, border, content, composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
