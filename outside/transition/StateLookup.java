/*
 * One-argument lookup over enter and exit transition data, where the index picks both the method
 * and the spec family. Indexes 0 and 2 turn a Transition into a FiniteAnimationSpec, while 1 and 3
 * turn a TransitionState into a Float. Indexes 0 and 1 read scale specs, and 2 and 3 read alpha
 * specs. A missing spec falls back to b_2.b or to 1.0.
 */
package transition;

import kotlin.jvm.functions.Function1;

import Xa.LambdaBase;

import animation.FiniteAnimationSpec;
import animation.Transition;

public final class StateLookup extends LambdaBase implements Function1 {
    public final int index;
    public final EnterTransitionData enter;
    public final ExitTransitionData exit;

    /**
     * The enter and exit data are only read, through their data field, on each invoke.
     */
    public StateLookup(EnterTransitionData enterTransitionData, ExitTransitionData exitTransitionData, int i) {
        super(1);
        this.index = i;
        this.enter = enterTransitionData;
        this.exit = exitTransitionData;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument's runtime type must match the index: a Transition for 0 and 2, and a
        // TransitionState for 1 and 3.
        switch (this.index) {
            case 0:
                return resolveTransition((Transition) obj);
            case 1:
                return resolveValue((TransitionState) obj);
            case 2:
                return resolveTransition((Transition) obj);
            default:
                return resolveValue((TransitionState) obj);
        }
    }

    // Kind 1 reads the scale specs, the other kinds the alpha specs
    public final Float resolveValue(TransitionState transitionState) {
        // 1.0 stays the answer for Visible and for any state whose spec is null.
        float value = 1.0f;
        switch (this.index) {
            case 1: {
                // Ordinal 0 is PreEnter and reads the enter spec, 1 is Visible and keeps 1.0, and
                // 2 is PostExit and reads the exit spec.
                int ordinal = transitionState.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw new Ja.IllegalStateException(0);
                        }
                        ScaleSpec a2 = this.exit.data.scale;
                        if (a2 != null) {
                            value = a2.value;
                        }
                    }
                } else {
                    ScaleSpec a = this.enter.data.scale;
                    if (a != null) {
                        value = a.value;
                    }
                }
                return value;
            }
            default: {
                // Same ordinal mapping as the scale branch. For example, index 3 with PostExit and
                // an exit alpha of 0.0 returns 0.0, while a null exit alpha gives 1.0.
                int ordinal2 = transitionState.ordinal();
                if (ordinal2 != 0) {
                    if (ordinal2 != 1) {
                        if (ordinal2 != 2) {
                            throw new Ja.IllegalStateException(0);
                        }
                        AlphaSpec a5 = this.exit.data.alpha;
                        if (a5 != null) {
                            value = a5.value;
                        }
                    }
                } else {
                    AlphaSpec a4 = this.enter.data.alpha;
                    if (a4 != null) {
                        value = a4.value;
                    }
                }
                return value;
            }
        }
    }

    // Kind 0 reads the scale specs, the other kinds the alpha specs
    public final FiniteAnimationSpec resolveTransition(Transition transition) {
        TransitionState exitTarget = TransitionState.PostExit;
        TransitionState target = TransitionState.Visible;
        TransitionState current = TransitionState.PreEnter;
        FiniteAnimationSpec resolved;
        switch (this.index) {
            case 0: {
                // Only PreEnter to Visible uses the enter spec's transition.
                if (transition.isTransitionBetween(current, target)) {
                    ScaleSpec a = this.enter.data.scale;
                    if (a != null && (resolved = a.transition) != null) {
                        return resolved;
                    }
                    return androidx.compose.animation.b_2.b;
                } else if (transition.isTransitionBetween(target, exitTarget)) {
                    // Reached on Visible to PostExit; the exit scale transition is returned only
                    // when both the spec and its transition exist.
                    ScaleSpec b = this.exit.data.scale;
                    if (b != null && (resolved = b.transition) != null) {
                        return resolved;
                    }
                    return androidx.compose.animation.b_2.b;
                } else {
                    // Any other pair of states, or a missing spec or transition, yields b_2.b.
                    return androidx.compose.animation.b_2.b;
                }
            }
            default: {
                // Same choice as the scale branch, but on alpha; for example, an enter alpha with
                // a null transition still returns b_2.b.
                if (transition.isTransitionBetween(current, target)) {
                    AlphaSpec a6 = this.enter.data.alpha;
                    if (a6 != null && (resolved = a6.transition) != null) {
                        return resolved;
                    }
                    return androidx.compose.animation.b_2.b;
                } else if (transition.isTransitionBetween(target, exitTarget)) {
                    AlphaSpec a7 = this.exit.data.alpha;
                    if (a7 != null && (resolved = a7.transition) != null) {
                        return resolved;
                    }
                    return androidx.compose.animation.b_2.b;
                } else {
                    return androidx.compose.animation.b_2.b;
                }
            }
        }
    }
}
