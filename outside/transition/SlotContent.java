/*
 * Arity-two composable body that replays one of four stored calls, chosen by kind, when invoked
 * with a composer. Kind 0 crossfades a target value, kind 1 crossfades an AnimationState, kind 2
 * builds a container, and any other kind embeds a view. The generic first to fourth fields are
 * cast to each call's parameter types.
 */
package transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import D2.Crossfades;

import Ja.FunctionMarker;

import O.ContainerComposables;

import V.ComposeFlags;
import V.StateHandle;

import Xa.LambdaBase;

import Y0.ViewInterop;

import h0.Modifier;

import animation.AnimationState;
import animation.AnimationTarget;
import animation.FiniteAnimationSpec;

import z.ModifierChain;

public final class SlotContent extends LambdaBase implements Function2 {
    public final int kind;
    public final int changed;
    public final int defaults;
    public final Object first;
    public final FunctionMarker fourth;
    public final Modifier modifier;
    public final Object second;
    public final Object third;

/**
 * The kind comes from the last argument, so this constructor serves kinds 0, 1 and the
 * embedded-view case, with fields laid out to match that kind's call.
 */
public SlotContent(Object obj, Modifier modifier, Object obj2, Object obj3, FunctionMarker functionMarker, int i, int i2, int i3) {
    super(2);
    this.kind = i3;
    this.first = obj;
    this.modifier = modifier;
    this.second = obj2;
    this.third = obj3;
    this.fourth = functionMarker;
    this.changed = i;
    this.defaults = i2;
}

/**
 * Fixes the kind at 2 and stores the target, state handle, modifier chain and content for
 * ContainerComposables.container.
 */
public SlotContent(AnimationTarget animationTarget, StateHandle stateHandle, ModifierChain modifierChain, Modifier modifier, Wa.ComposableFunction3 composableFunction3, int i, int i2) {
    super(2);
    this.kind = 2;
    this.first = animationTarget;
    this.second = stateHandle;
    this.third = modifierChain;
    this.modifier = modifier;
    this.fourth = composableFunction3;
    this.changed = i;
    this.defaults = i2;
}

    /**
     * Every case runs the same render, and the int argument is not read.
     */
    @Override
public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                renderSlot((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
            case 1:
                renderSlot((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
            case 2:
                renderSlot((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
            default:
                renderSlot((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
        }
    }

public final void renderSlot(V.Composer composer, int i) {
    // Flags are computed once before the switch, with 1 ORed into changed; for example, a changed
    // value of 4 goes in as 5.
    int updateChangedFlags = ComposeFlags.updateChangedFlags(this.changed | 1);
    int i2 = this.defaults;
    switch (this.kind) {
        case 0:
            // Kind 0 expects an animation spec in second and a String in third.
            Crossfades.crossfade(this.first, this.modifier, (FiniteAnimationSpec) this.second, (String) this.third, (Wa.ComposableFunction3) this.fourth, composer, updateChangedFlags, i2);
            break;
        case 1:
            Crossfades.crossfadeTransition((AnimationState) this.first, this.modifier, (FiniteAnimationSpec) this.second, (Function1) this.third, (Wa.ComposableFunction3) this.fourth, composer, updateChangedFlags, i2);
            break;
        case 2:
            ContainerComposables.container((AnimationTarget) this.first, (StateHandle) this.second, (ModifierChain) this.third, this.modifier, (Wa.ComposableFunction3) this.fourth, composer, updateChangedFlags, i2);
            break;
        default:
            // In this branch all four generic fields must be Function1 values, or the casts throw
            // ClassCastException.
            ViewInterop.embeddedView((Function1) this.first, this.modifier, (Function1) this.second, (Function1) this.third, (Function1) this.fourth, composer, updateChangedFlags, i2);
            break;
    }
}
}
