/*
 * Replays one CardKt.progressIndicator call using the two stored long values, the enabled flag,
 * the content lambda and the Composer it is invoked with, then returns Unit.
 */
package ui.layout;

import functions.ComposableFunction3;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import runtime.ComposeFlags;
import runtime.Composer;

public final class BoxLambda extends Lambda implements Function2 {
    public final long $initial;
    public final long $final;
    public final boolean $enabled;
    public final ComposableFunction3 $content;
    public final int $$changed;

    public BoxLambda(long j, long j2, boolean z, ComposableFunction3 composableFunction3, int i) {
        super(2);
        this.$initial = j;
        this.$final = j2;
        this.$enabled = z;
        this.$content = composableFunction3;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // There is no $$default word here. Only $$changed, with bit 0 set (for example 2 becomes
        // 3), passes through ComposeFlags.updateChangedFlags.
        int updateChangedFlags = ComposeFlags.updateChangedFlags(this.$$changed | 1);
        boolean enabled = this.$enabled;
        ComposableFunction3 content = this.$content;
        CardKt.progressIndicator(this.$initial, this.$final, enabled, content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
