/*
 * Three-argument composable content that shows the stored title string through Text.text, unless
 * the composer lets it skip.
 */
package ui.layout;

import foundation.ModalSheetState;
import functions.ComposableFunction3;
import kotlin.Unit;
import lambdas.Lambda;
import runtime.Composer;
import runtime.ComposerImpl;

public final class TitleLambda extends Lambda implements ComposableFunction3 {
    public final String $title;

    public TitleLambda(String str) {
        super(3);
        this.$title = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ModalSheetState modalSheetState = (ModalSheetState) obj;
        Composer composer = (Composer) obj2;
        ComposerImpl composerImpl;
        // (flags & 81) keeps bits 0, 4 and 6. Only a result of exactly 16, for example from flags
        // 16 or 48, allows skipping, and then only while the composer is skipping.
        if ((((Number) obj3).intValue() & 81) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Every optional argument is passed as null, 0 or false, and the Composer and trailing
            // flag words follow them.
            Text.text(this.$title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
