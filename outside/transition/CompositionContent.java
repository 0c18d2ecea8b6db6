/*
 * Arity-two composable body that stores the arguments of one of two composable calls and replays
 * them when invoked with a composer and flags. The kind set by the constructor picks the call:
 * kind 0 renders transition content through TransitionRenderer, and kind 1 lays out through
 * LayoutComposables.Layout. The generic first to fourth fields hold call-specific arguments that
 * are cast back on replay.
 */
package transition;

import O.LayoutChildren;
import O.LayoutComposables;

import V.ComposeFlags;

import Xa.LambdaBase;

import hb.TransitionRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import h0.Modifier;

public final class CompositionContent extends LambdaBase implements Function2 {
    public final int kind;
    public final int changed;
    public final int defaults;
    public final Object first;
    public final Object fourth;
    public final Modifier modifier;
    public final Object second;
    public final Object third;
    public final boolean animated;

/**
 * Kind 0: first and second hold the enter and exit data, third holds a String passed through as
 * is, and fourth holds the content function.
 */
public CompositionContent(boolean z, Modifier modifier, EnterTransitionData enterTransitionData, ExitTransitionData exitTransitionData, String str, Wa.ComposableFunction3 composableFunction3, int i, int i2) {
    super(2);
    this.kind = 0;
    this.animated = z;
    this.modifier = modifier;
    this.first = enterTransitionData;
    this.second = exitTransitionData;
    this.third = str;
    this.fourth = composableFunction3;
    this.changed = i;
    this.defaults = i2;
}

/**
 * Kind 1: first holds the transition layout, second a Function0, third the content holder and
 * fourth the layout children.
 */
public CompositionContent(I0.TransitionLayout transitionLayout, Function0 function0, Modifier modifier, boolean z, C.ContentHolder contentHolder, LayoutChildren layoutChildren, int i, int i2) {
    super(2);
    this.kind = 1;
    this.animated = z;
    this.modifier = modifier;
    this.first = transitionLayout;
    this.second = function0;
    this.third = contentHolder;
    this.fourth = layoutChildren;
    this.changed = i;
    this.defaults = i2;
}

    /**
     * Both branches make the same call, and the second argument is unboxed but not used by the
     * render.
     */
    @Override
public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                renderContent((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
            default:
                renderContent((V.Composer) obj, ((Number) obj2).intValue());
                return Unit.a;
        }
    }

public final void renderContent(V.Composer composer, int i) {
    switch (this.kind) {
        case 0:
            // ORs 1 into the stored changed flags before updateChangedFlags, while the defaults
            // mask passes through unchanged.
            int updateChangedFlags = ComposeFlags.updateChangedFlags(this.changed | 1);
            int i2 = this.defaults;
            TransitionRenderer.renderContent(this.animated, this.modifier, (EnterTransitionData) this.first, (ExitTransitionData) this.second, (String) this.third, (Wa.ComposableFunction3) this.fourth, composer, updateChangedFlags, i2);
            break;
        default:
            int i3 = this.defaults;
            LayoutComposables.Layout((I0.TransitionLayout) this.first, (Function0) this.second, this.modifier, this.animated, (C.ContentHolder) this.third, (LayoutChildren) this.fourth, composer, ComposeFlags.updateChangedFlags(this.changed | 1), i3);
            break;
    }
}
}
