/*
 * One lambda class serving six composable bodies chosen by switching_field, each wrapping the
 * stored Function2 block with the stored long value. invoke always unboxes the int and delegates
 * to renderBlock. renderBlock may first skip the group; otherwise it calls e_2.h with a provided
 * value, Container.container or Scaffold.scaffold. Fields are fixed at construction, so one
 * instance always renders the same body.
 */
package ui.layout;

import compose.ComposerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import material.Scaffold;
import material.ThemeDefaults;
import runtime.Composer;
import runtime.ComposerImpl;
import ui.graphics.Color;

public final class MultiBlockLambda extends Lambda implements Function2 {
    /**
     * Values 0 to 4 select their own cases. Every other value, negatives included, takes the
     * default branch.
     */
    public final int switching_field;
    public final long $pixel;
    public final Function2 $block;

    public MultiBlockLambda(long j, Function2 function2, int i) {
        super(2);
        this.switching_field = i;
        this.$pixel = j;
        this.$block = function2;
    }

    public final void renderBlock(Composer composer, int i) {
        int switchingField = this.switching_field;
        Function2 block = this.$block;
        long pixel = this.$pixel;
        switch (switchingField) {
            case 0:
                // (i & 11) keeps bits 0, 1 and 3. The group is skipped only when that leaves
                // exactly 2 and the composer reports it is skipping, so i = 2 or 6 may skip while
                // i = 3 or 10 always renders.
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return;
                    }
                }
                // block is wrapped in BlockLambda with argument 6 and made composable under a
                // fixed key. pixel is converted with Color.toArgb before being provided through
                // ShapeDefaults.shapes. The trailing 48 is the flag word handed to e_2.h.
                com.bumptech.glide.e_2.h(ShapeDefaults.shapes.provides(Color.toArgb(pixel)), ComposerUtils.composableLambda(composer, 1867794295, new BlockLambda(block, 6)), composer, 48);
                return;
            case 1:
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return;
                    }
                }
                // Cases 1 and 2 run the same code: pixel and block go to Container.container with
                // two null arguments, flags 0 and defaults word 6.
                Container.container(this.$pixel, null, null, this.$block, composer, 0, 6);
                return;
            case 2:
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl3 = (ComposerImpl) composer;
                    if (composerImpl3.getSkipping()) {
                        composerImpl3.skipToGroupEnd();
                        return;
                    }
                }
                Container.container(this.$pixel, null, null, this.$block, composer, 0, 6);
                return;
            case 3:
                // Cases 3 and 4 test (i & 3) instead, which keeps only bits 0 and 1, so i = 2 and
                // i = 6 both qualify for skipping. Both cases then call Scaffold.scaffold the same
                // way.
                if ((i & 3) == 2) {
                    ComposerImpl composerImpl4 = (ComposerImpl) composer;
                    if (composerImpl4.getSkipping()) {
                        composerImpl4.skipToGroupEnd();
                        return;
                    }
                }
                Scaffold.scaffold(this.$pixel, null, this.$block, composer, 0, 2);
                return;
            case 4:
                if ((i & 3) == 2) {
                    ComposerImpl composerImpl5 = (ComposerImpl) composer;
                    if (composerImpl5.getSkipping()) {
                        composerImpl5.skipToGroupEnd();
                        return;
                    }
                }
                Scaffold.scaffold(this.$pixel, null, this.$block, composer, 0, 2);
                return;
            default:
                if ((i & 3) == 2) {
                    ComposerImpl composerImpl6 = (ComposerImpl) composer;
                    if (composerImpl6.getSkipping()) {
                        composerImpl6.skipToGroupEnd();
                        return;
                    }
                }
                // Here pixel is boxed in a Color instead of converted to an int and provided
                // through ThemeDefaults.defaults. block is passed directly without a wrapper, with
                // flags 0.
                com.bumptech.glide.e_2.h(ThemeDefaults.defaults.provides(new Color(pixel)), block, composer, 0);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch does the same unboxing and call, so renderBlock alone decides behaviour
        // from switching_field.
        switch (this.switching_field) {
            case 0:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 1:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 2:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 3:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 4:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                renderBlock((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }
}
