/*
 * Replays CardKt.labeledBox with two stored composable functions and a float spacing when invoked
 * with a Composer, then returns Unit.
 */
package ui.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;

public final class PairLambda extends Lambda implements Function2 {
    public final Function2 $header;
    public final Function2 $footer;
    public final float $spacing;
    public final int $$changed;

    public PairLambda(Function2 function2, Function2 function22, float f, int i) {
        super(2);
        this.$header = function2;
        this.$footer = function22;
        this.$spacing = f;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // There is no defaults word here. The stored flags are OR-ed with 1, so 2 becomes 3, and
        // are then rewritten by ComposeFlags.updateChangedFlags.
        int updateChangedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        Function2 footer = this.$footer;
        float spacing = this.$spacing;
        CardKt.labeledBox(this.$header, footer, spacing, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
