/*
 * Captures the fourteen constructor arguments of a CardKt.adjacent call and repeats that call when
 * invoked with a Composer. Eleven values travel with two change-flag words and one defaults word.
 * Before forwarding, invoke rewrites both flag words through ComposeFlags.updateChangedFlags and
 * places the Composer right after the two colours. It then returns Unit.
 */
package ui.layout;

import foundation.ModalSheetState;
import interaction.MutableInteractionSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;
import ui.modifier.Modifier;

public final class CompositionLambda extends Lambda implements Function2 {
    public final ModalSheetState $scope;
    public final boolean $expanded;
    public final Function0 $onClick;
    public final Function2 $label;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final Function2 $icon;
    public final boolean $selected;
    public final MutableInteractionSource $interactionSource;
    public final long $selectedColor;
    public final long $unselectedColor;
    /**
     * The callee takes two flag words, so $$changed and $$changed1 are kept separate and passed in
     * that order.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public CompositionLambda(ModalSheetState modalSheetState, boolean z, Function0 function0, Function2 function2, Modifier modifier, boolean z2,
            Function2 function22, boolean z3, MutableInteractionSource mutableInteractionSource, long j, long j2, int i, int i2, int i3) {
        super(2);
        this.$scope = modalSheetState;
        this.$expanded = z;
        this.$onClick = function0;
        this.$label = function2;
        this.$modifier = modifier;
        this.$enabled = z2;
        this.$icon = function22;
        this.$selected = z3;
        this.$interactionSource = mutableInteractionSource;
        this.$selectedColor = j;
        this.$unselectedColor = j2;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first word gets bit 0 forced on (for example 8 becomes 9). $$changed1 goes to
        // updateChangedFlags as stored, so a stored 8 arrives as 8.
        int updateChangedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags1 = ComposeFlags.updateChangedFlags(this.$$changed1);
        long selectedColor = this.$selectedColor;
        long unselectedColor = this.$unselectedColor;
        CardKt.adjacent(this.$scope, this.$expanded, this.$onClick, this.$label, this.$modifier, this.$enabled, this.$icon, this.$selected, this.$interactionSource, selectedColor, unselectedColor, composer, updateChangedFlags, updateChangedFlags1, this.$$default);
        return Unit.INSTANCE;
    }
}
