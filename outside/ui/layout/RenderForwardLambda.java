/*
 * Replays either e_2.p or TrackDefaults.filledButton with the same six stored arguments, chosen by
 * switching_field. invoke unboxes its int and always delegates to render. render computes new
 * change flags and forwards the stored values together with the Composer. The int parameter of
 * render is not used.
 */
package ui.layout;

import foundation.ButtonColors;
import functions.ComposableFunction3;
import interaction.MutableInteractionSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.modifier.Modifier;

public final class RenderForwardLambda extends Lambda implements Function2 {
    /**
     * switching_field is the last constructor argument but is assigned first. 0 selects e_2.p, and
     * any other value selects filledButton.
     */
    public final int switching_field;
    public final Function0 $onValueChange;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final ButtonColors $colors;
    public final MutableInteractionSource $interactionSource;
    public final ComposableFunction3 $track;
    public final int $$changed;
    public final int $$default;

    public RenderForwardLambda(Function0 function0, Modifier modifier, boolean z, ButtonColors buttonColors, MutableInteractionSource mutableInteractionSource, ComposableFunction3 composableFunction3, int i, int i2, int i3) {
        super(2);
        this.switching_field = i3;
        this.$onValueChange = function0;
        this.$modifier = modifier;
        this.$enabled = z;
        this.$colors = buttonColors;
        this.$interactionSource = mutableInteractionSource;
        this.$track = composableFunction3;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Both branches build identical arguments and flags, so the switch changes only which method
     * receives them.
     */
    public final void render(Composer composer, int i) {
        int switchingField = this.switching_field;
        int changed = this.$$changed;
        switch (switchingField) {
            case 0:
                {
                    // The stored flags are OR-ed with 1, so 0x10 becomes 0x11, then passed through
                    // ComposeFlags.updateChangedFlags. $$default passes through unchanged.
                    int updateChangedFlags = ComposeFlags.updateChangedFlags(changed | 1);
                    ButtonColors colors = this.$colors;
                    int defaults = this.$$default;
                    com.bumptech.glide.e_2.p(this.$onValueChange, this.$modifier, this.$enabled, colors, this.$interactionSource, this.$track, composer, updateChangedFlags, defaults);
                    return;
                }
            default:
                {
                    int updateChangedFlags = ComposeFlags.updateChangedFlags(changed | 1);
                    ButtonColors colors = this.$colors;
                    int defaults = this.$$default;
                    TrackDefaults.filledButton(this.$onValueChange, this.$modifier, this.$enabled, colors, this.$interactionSource, this.$track, composer, updateChangedFlags, defaults);
                    return;
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches of this switch are the same, so behaviour depends only on render.
        switch (this.switching_field) {
            case 0:
                render((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                render((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }
}
