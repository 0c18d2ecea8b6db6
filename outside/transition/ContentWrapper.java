/*
 * Arity-two composable body that replays a stored call using six captured objects and a changed
 * mask. Kind 0 draws one transition frame through TransitionRenderer.renderFrame. Any other kind
 * invokes the ComposableLambda held in first, with the other five objects as arguments.
 */
package transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import V.ComposeFlags;

import Xa.LambdaBase;

import ref.ComposableLambda;

import h0.Modifier;

import hb.TransitionRenderer;

import animation.AnimationState;

public final class ContentWrapper extends LambdaBase implements Function2 {
    public final int kind;
    public final int changed;
    public final Object first;
    public final Object fifth;
    public final Object fourth;
    public final Object second;
    public final Object sixth;
    public final Object third;

/**
 * The kind comes last and the changed mask just before it; no defaults mask is kept.
 */
public ContentWrapper(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i, int i2) {
    super(2);
    this.kind = i2;
    this.first = obj;
    this.second = obj2;
    this.third = obj3;
    this.fourth = obj4;
    this.fifth = obj5;
    this.sixth = obj6;
    this.changed = i;
}

    /**
     * The int argument is unboxed but ignored, and only the composer is forwarded.
     */
    @Override
public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                renderWrapped((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
            default:
                renderWrapped((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
        }
    }

public final void renderWrapped(V.Composer composer, int i) {
    switch (this.kind) {
        case 0:
            TransitionRenderer.renderFrame((AnimationState) this.first, (Function1) this.second, (Modifier) this.third, (EnterTransitionData) this.fourth, (ExitTransitionData) this.fifth, (Wa.ComposableFunction3) this.sixth, composer, ComposeFlags.updateChangedFlags(this.changed | 1));
            break;
        // Unlike kind 0, this path ORs 1 into the result of updateChangedFlags rather than into
        // its input.
        default:
            ((ComposableLambda) this.first).invoke(this.second, this.third, this.fourth, this.fifth, this.sixth, composer, ComposeFlags.updateChangedFlags(this.changed) | 1);
            break;
    }
}
}
