/*
 * Renders one of two sections chosen by switching_field. Case 0 builds a clickable item with a
 * TitleLambda label, colours derived from theme values and a remembered interaction source, all
 * passed to e_2.e. Any other value hands $coordinate, an AnnotatedString and a content lambda to
 * Scaffold.scaffold. invoke always delegates to renderSection.
 */
package ui.layout;

import compose.ComposerUtils;
import ref.ComposableLambda;
import foundation.Shapes;
import helpers.ComposerHelpers;
import interaction.MutableInteractionSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.Lambda;
import material.Scaffold;
import runtime.Composer;
import runtime.ComposerEmptyKey;
import runtime.ComposerImpl;
import runtime.ComposerKt;
import text.AnnotatedString;
import theme.ColorSchemeKt;
import ui.graphics.Color;
import ui.modifier.ModifierCompanion;

public final class ToolbarLambda extends Lambda implements Function2 {
    public final int switching_field;
    public final long $coordinate;
    public final Object $target;
    /**
     * $target is always set from an AnnotatedString. This field is typed Object, but case 0 casts
     * it to String and the default branch to Function2, so a value of the wrong type raises
     * ClassCastException.
     */
    public final Object $this_internal_value;

    public ToolbarLambda(int i, long j, AnnotatedString annotatedString, Object obj) {
        super(2);
        this.switching_field = i;
        this.$coordinate = j;
        this.$target = annotatedString;
        this.$this_internal_value = obj;
    }

    public final void renderSection(Composer composer, int i) {
        int switchingField = this.switching_field;
        Object internalValue = this.$this_internal_value;
        Object target = this.$target;
        switch (switchingField) {
            case 0:
                {
                    // (i & 11) == 2 holds for i = 2 or 6, which allows a skip while the composer
                    // is skipping.
                    if ((i & 11) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.getSkipping()) {
                            composerImpl.skipToGroupEnd();
                            return;
                        }
                    }
                    Shapes shapes = ToolbarDefaults.typography;
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    // Each startReplaceGroup here is closed by endReplaceableGroup in reverse
                    // order. This group closes after the colour block, the next group closes after
                    // the e_2.e call, and the inner group closes around the remembered value. An
                    // early return between them would leave a group open.
                    composerImpl2.startReplaceGroup(182742216);
                    long transparent = Color.Transparent;
                    // The content colour comes from Color.withAlpha, applied to the LocalToolbar
                    // value's typography() and to contentColorFor. The other two colour slots use
                    // Color.Transparent.
                    long contentColor = Color.withAlpha(((RoundButton) composerImpl2.consume(ThemeKt.LocalToolbar)).typography(), ColorSchemeKt.contentColorFor(composerImpl2));
                    long coordinate = this.$coordinate;
                    // ColorScheme receives, in order, transparent, the stored coordinate,
                    // transparent again and then the content colour.
                    ColorScheme colorScheme = new ColorScheme(transparent, coordinate, transparent, contentColor);
                    composerImpl2.endReplaceableGroup(false);
                    ComposerKt.checkValue(target);
                    ClickLambda onClick = new ClickLambda(1);
                    String title = (String) internalValue;
                    ComposableLambda composableLambda = ComposerUtils.composableLambda(composer, -929149933, new TitleLambda(title));
                    composerImpl2.startReplaceGroup(288797557);
                    ModifierCompanion modifier = ModifierCompanion.INSTANCE;
                    composerImpl2.startReplaceGroup(-492369756);
                    Object rememberedValue = composerImpl2.rememberedValue();
                    // The interaction source is read from the composer's remembered slot. It is
                    // created through ComposerHelpers.createMutableHolder only when that slot
                    // holds ComposerEmptyKey.Empty.
                    Object interactionSource = rememberedValue == ComposerEmptyKey.Empty ? ComposerHelpers.createMutableHolder(composerImpl2) : rememberedValue;
                    composerImpl2.endReplaceableGroup(false);
                    // The item is always enabled and uses ModifierCompanion.INSTANCE as its
                    // modifier. It also takes values from the ShapeTheme found through
                    // LocalShapes.defaults and from ToolbarDefaults.shape, and the two final ints
                    // are flag words.
                    com.bumptech.glide.e_2.e(onClick, modifier, true, (MutableInteractionSource) interactionSource, null, ((ShapeTheme) composerImpl2.consume(LocalShapes.defaults)).versions, null, colorScheme, ToolbarDefaults.shape,
                            composableLambda, composerImpl2, 805306368, 0);
                    composerImpl2.endReplaceableGroup(false);
                    return;
                }
            default:
                {
                    if ((i & 3) == 2) {
                        ComposerImpl composerImpl3 = (ComposerImpl) composer;
                        if (composerImpl3.getSkipping()) {
                            composerImpl3.skipToGroupEnd();
                            return;
                        }
                    }
                    // The default branch casts both Object fields and passes them with flags 0 and
                    // defaults 0.
                    AnnotatedString annotatedString = (AnnotatedString) target;
                    Function2 content = (Function2) internalValue;
                    Scaffold.scaffold(this.$coordinate, annotatedString, content, composer, 0, 0);
                    return;
                }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches call renderSection the same way.
        switch (this.switching_field) {
            case 0:
                renderSection((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                renderSection((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }
}
