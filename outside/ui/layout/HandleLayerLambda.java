/*
 * Keeps the nine arguments of one e_2.o call and repeats that call when invoked with a Composer.
 * They include the open flag, the dismiss callback, a modifier, a long named $scrimColor, a
 * TextStyle, PopupProperties and a three-argument composable. invoke ignores its int argument,
 * derives fresh change flags from the stored ones and returns Unit.
 */
package ui.layout;

import functions.ComposableFunction3;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import style.TextStyle;
import ui.modifier.Modifier;
import window.PopupProperties;

public final class HandleLayerLambda extends Lambda implements Function2 {
    public final boolean $open;
    public final Function0 $onDismiss;
    public final Modifier $sheetModifier;
    public final long $scrimColor;
    public final TextStyle $transition;
    public final PopupProperties $sheetTransform;
    public final ComposableFunction3 $sheetTransition;
    public final int $$changed;
    public final int $$default;

    public HandleLayerLambda(boolean z, Function0 function0, Modifier modifier, long j, TextStyle textStyle, PopupProperties popupProperties, ComposableFunction3 composableFunction3, int i, int i2) {
        super(2);
        this.$open = z;
        this.$onDismiss = function0;
        this.$sheetModifier = modifier;
        this.$scrimColor = j;
        this.$transition = textStyle;
        this.$sheetTransform = popupProperties;
        this.$sheetTransition = composableFunction3;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Stored flags are OR-ed with 1 first (6 becomes 7) and then rewritten by
        // ComposeFlags.updateChangedFlags. $$default is not altered.
        int updateChangedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        PopupProperties sheetTransform = this.$sheetTransform;
        ComposableFunction3 sheetTransition = this.$sheetTransition;
        // Arguments go in constructor order, with the Composer and the two flag words appended.
        // Any change to the callee's parameter list must be mirrored both in the constructor and
        // here.
        com.bumptech.glide.e_2.o(this.$open, this.$onDismiss, this.$sheetModifier, this.$scrimColor, this.$transition, sheetTransform, sheetTransition, composer, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
